/*
 * Schedules and posts a rotating local notification. scheduleNotif stores a notification type in
 * default shared preferences and sets a one-shot alarm that broadcasts to this receiver. onReceive
 * reads the stored type, posts the matching notification and schedules the next type 48 hours
 * later, cycling 1, 2, 3, then back to 1. cancelNotif drops the pending alarm. createNotifChannel
 * registers the channel that createNotif posts to on Android O and later.
 */
package games.spearmint.shootrings;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class LocalNotifManager extends BroadcastReceiver {

    /**
     * Registers the high-importance "general_notif" channel with lights and vibration. Before API
     * 26 there are no channels, so it does nothing. The channel ID must match the one used in
     * createNotif.
     */
    public static void createNotifChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "General notifications";
            String description = "Game notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("general_notif", name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static void cancelNotif(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same request code 1 and the same explicit intent as scheduleNotif, so the
        // PendingIntent matches the scheduled one and cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, LocalNotifManager.class), 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleNotif(Context context, int nType, int hours) {

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Because the PendingIntent is identical on every call, a new schedule replaces any
        // pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, LocalNotifManager.class), 0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The type is stored in preferences, not in the intent. Only the most recently scheduled
        // type survives, and onReceive reads it back.
        editor.putInt("notif", nType);
        editor.apply();

        if (alarmManager != null) {
            // The delay is counted from elapsedRealtime, and ELAPSED_REALTIME does not wake the
            // device. For example, hours 48 gives 48 × 3,600,000 = 172,800,000 ms from now.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (hours * 1000 * 60 * 60), pendingIntent);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads 0 when nothing is stored. A value of 0, or anything other than 1 to 3, posts
        // nothing and schedules nothing, which ends the rotation.
        int notif = prefs.getInt("notif", 0);

        // show the stored notification, then schedule the next one in the rotation
        if (notif == 1) {
            createNotif(context, "Turbo Mode!\uD83D\uDE80\uD83D\uDE80\uD83D\uDE80", "\uD83C\uDF3F\uD83C\uDF3F Wake up your brain with Turbo Mode! \uD83D\uDE80");
            scheduleNotif(context, 2, 48);
        } else if (notif == 2) {
            createNotif(context, "Play Now!\uD83D\uDE0D\uD83D\uDE0D", "Relaxing helps you make better decisions. \uD83C\uDF3F\uD83C\uDF3F Play Now!");
            scheduleNotif(context, 3, 48);
        } else if (notif == 3) {
            createNotif(context, "Play Now!\uD83E\uDD29\uD83E\uDD29", "Play Shoot Rings, \uD83D\uDE80 Super charge your mind!\uD83D\uDE1C");
            scheduleNotif(context, 1, 48);
        }

    }

    private static void createNotif(Context context, String contentTitle, String contentText) {

        // Tapping the notification opens GameActivity and dismisses it. FLAG_CANCEL_CURRENT
        // replaces any earlier content PendingIntent with request code 0.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "general_notif")
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_large))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, GameActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed ID 1 makes each new notification replace any earlier one still showing.
            notificationManager.notify(1, builder.build());
        }

    }

}
