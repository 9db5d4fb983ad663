/*
 * Robolectric tests that launch GameActivity and drive the ad stubs and LocalNotifManager through
 * the main looper. Each launch picks ad fill through the ads.admob.fill and ads.facebook.fill
 * system properties and builds a new AdFallback. Every stub answers by posting to the main looper,
 * so tests call idle to run those posts, and they read results from the logged ad events, the
 * "rewards" preference, the content view and the shadow alarm and notification managers.
 */
package games.spearmint.shootrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShootRingsTest {

    private ActivityController<GameActivity> mController;
    private GameActivity mActivity;
    private FrameLayout mContent;

    /** Launches GameActivity as Android does, with a new AdFallback, and lets the first loads answer. */
    private void launch(String admobFill, String facebookFill) throws Exception {
        // Set before the activity is built, because the stubs read these properties when each load
        // starts, not when it answers.
        System.setProperty("ads.admob.fill", admobFill);
        System.setProperty("ads.facebook.fill", facebookFill);
        Field singleton = AdFallback.class.getDeclaredField("sAdFallback");
        singleton.setAccessible(true);
        // Clearing the static field gives this launch a new AdFallback; tests that launch twice
        // would otherwise keep the one made for the previous activity.
        singleton.set(null, null);
        mController = Robolectric.buildActivity(GameActivity.class).setup();
        mActivity = mController.get();
        mContent = (FrameLayout) ((FrameLayout) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        // Runs the load answers already posted, but not tasks delayed past the current clock, such
        // as the interstitial fallback that arrives 1000 ms later.
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String events() {
        return ShadowLog.getLogsForTag("GameActivity").stream().map(log -> log.msg).collect(Collectors.joining(","));
    }

    private int rewards() {
        return PreferenceManager.getDefaultSharedPreferences(mActivity).getInt("rewards", 0);
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    private static void assertReminder(Context context, int type) {
        // The alarm is on the elapsed-realtime clock and idle(0) does not move that clock, so the
        // gap is exactly 48 * 3600 * 1000 = 172,800,000 ms.
        long inMillis = alarms(context).peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertEquals(48 * 3600 * 1000L, inMillis);
        assertEquals(type, PreferenceManager.getDefaultSharedPreferences(context).getInt("notif", 0));
    }

    @Test
    public void startSetsAdsAndRemindersGoing() throws Exception {
        launch("true", "true");
        assertTrue(mActivity.getSystemService(NotificationManager.class).getNotificationChannel("general_notif") != null);
        FrameLayout.LayoutParams banner = (FrameLayout.LayoutParams) mContent.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, banner.gravity);
        assertTrue(AdFallback.getInstance().isInterstitialAdAvailable());
        mController.pause().stop();
        assertReminder(mActivity, 1);
        mController.start();
        assertTrue(alarms(mActivity).getScheduledAlarms().isEmpty());
    }

    @Test
    public void facebookRewardedVideoRewardsOnce() throws Exception {
        launch("true", "true");
        AdFallback.getInstance().showRewardedVideo();
        // Runs the posted close, so the earned reward has been paid by the time rewards() reads
        // it.
        idle(0);
        assertEquals(1, rewards());
        assertEquals("ad event 2,ad event 3", events());
        // A direct second close finds mRewardEarned already cleared, so the count stays at 1.
        mActivity.handleRewardedAdSuccessEvent(true);
        assertEquals(1, rewards());
    }

    @Test
    public void rewardedVideoFallsBackToOwnVideoThenToAlert() throws Exception {
        launch("true", "false");
        AdFallback.getInstance().showRewardedVideo();
        idle(0);
        assertEquals(1, rewards());
        assertEquals("ad event 2,ad event 3", events());
        // The close started a new load and the same idle(0) ran its fill, so the activity's own
        // video is ready again.
        assertTrue(mActivity.isAdAvailable(2));

        launch("false", "false");
        AdFallback.getInstance().showRewardedVideo();
        idle(0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No Video Available!"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No ProgressDialog shown on the way to the alert may still be on screen.
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void interstitialFallsBackToFacebookOneSecondLater() throws Exception {
        launch("false", "true");
        // At 999 ms nothing is loaded and one more millisecond delivers the fill, so the fallback
        // answer lands exactly 1000 ms after launch.
        idle(999);
        assertFalse(AdFallback.getInstance().isInterstitialAdAvailable());
        idle(1);
        assertTrue(AdFallback.getInstance().isInterstitialAdAvailable());
        AdFallback.getInstance().showInterstitialAd();
        idle(0);
        // Event 5 comes as the ad opens, event 6 when idle(0) runs its posted dismissal.
        assertEquals("ad event 5,ad event 6", events());

        launch("false", "false");
        idle(1000);
        assertFalse(AdFallback.getInstance().isInterstitialAdAvailable());
        AdFallback.getInstance().showInterstitialAd();
        idle(0);
        // The log still holds the first half's two entries, so the unchanged string shows that a
        // show with nothing loaded logs no event.
        assertEquals("ad event 5,ad event 6", events());
    }

    @Test
    public void bannerIsBuiltOnceAndRemovedOnFailureOrHide() throws Exception {
        launch("true", "true");
        // onCreate already added the banner; showing it again on the same layout must not add a
        // second child.
        AdFallback.getInstance().showBannerAd(mContent);
        assertEquals(1, mContent.getChildCount());
        AdFallback.getInstance().hideBannerAd();
        assertEquals(0, mContent.getChildCount());

        launch("false", "true");
        // The AdMob failure delivered by the idle(0) in launch has already removed the banner.
        assertEquals(0, mContent.getChildCount());
    }

    @Test
    public void remindersRotateAndAnUnsetTypeShowsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // No reminder type is stored yet, so this receive must post nothing and schedule nothing.
        new LocalNotifManager().onReceive(context, new Intent(context, LocalNotifManager.class));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(alarms(context).getScheduledAlarms().isEmpty());

        LocalNotifManager.createNotifChannel(context);
        LocalNotifManager.scheduleNotif(context, 1, 48);
        String[] titles = {"Turbo Mode!", "Play Now!\uD83D\uDE0D", "Play Now!\uD83E\uDD29"};
        for (int type = 1; type <= 3; type++) {
            alarms(context).fireAlarm(alarms(context).peekNextScheduledAlarm());
            idle(0);
            Notification notification = shadowOf(notifications).getNotification(1);
            assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).startsWith(titles[type - 1]));
            assertEquals(GameActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            // Types rotate by type % 3 + 1: after firing 1 the next is 2, after 2 it is 3, and
            // after 3 it returns to 1.
            assertReminder(context, type % 3 + 1);
        }
        LocalNotifManager.cancelNotif(context);
        assertTrue(alarms(context).getScheduledAlarms().isEmpty());
    }
}
