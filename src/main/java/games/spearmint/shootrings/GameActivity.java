/*
 * Hosts the game in one FrameLayout and links it to AdFallback, LocalNotifManager and an AdMob
 * rewarded video. onCreate stores itself in sActivity for getActivity, gives the layout to
 * AdFallback for the banner and starts the first interstitial and rewarded loads. onStart cancels
 * the reminder and onStop schedules it, so a reminder is pending only while the activity is
 * stopped. The rewarded callbacks go through handleRewardedAdSuccessEvent, which counts paid
 * rewards under "rewards" in the default SharedPreferences.
 */
package games.spearmint.shootrings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The game's activity: it sets the ads and the reminders going, and serves AdFallback with dialogs,
 * the UI thread and its own AdMob rewarded video.
 */
public class GameActivity extends Activity implements RewardedVideoAdListener {

    private static final String TAG = "GameActivity";
    /**
     * Private, set only in onCreate and never cleared, so getActivity is null before the first
     * onCreate and returns the latest created instance after it.
     */
    private static GameActivity sActivity = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog = null;
    private RewardedVideoAd mRewardedVideoAd = null;
    /**
     * Set by onRewarded and consumed by the next close, so one earned reward is paid at most once.
     */
    private boolean mRewardEarned = false;

    public static GameActivity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the ad and reminder calls below, so anything they reach already finds this
        // activity through getActivity.
        sActivity = this;
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        LocalNotifManager.createNotifChannel(this);
        AdFallback.getInstance().loadInterstitialAd();
        AdFallback.getInstance().showBannerAd(layout);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalNotifManager.cancelNotif(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Type 1, 48 hours ahead: the tests expect an alarm 172,800,000 ms after now and "notif"
        // set to 1.
        LocalNotifManager.scheduleNotif(this, 1, 48);
    }

    public void run(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void run(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void showProgressDialog() {
        // Dismisses any earlier dialog first, because overwriting mProgressDialog would lose the
        // only reference to it and leave it on screen.
        hideProgressDialog();
        mProgressDialog = ProgressDialog.show(this, null, "Loading...", true);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void alert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Type 2 is the rewarded video. */
    public boolean isAdAvailable(int type) {
        return type == 2 && mRewardedVideoAd.isLoaded();
    }

    public void showRewardedVideo() {
        mRewardedVideoAd.show();
    }

    /** 2 rewarded impression, 3 rewarded completed, 5 interstitial opened, 6 interstitial closed. */
    public void trackAdEvent(int type) {
        Log.i(TAG, "ad event " + type);
    }

    /** A completed video earns the reward; closing hands an earned reward to the player once. */
    public void handleRewardedAdSuccessEvent(boolean closed) {
        // Trace: onRewarded passes false and sets the flag; the close passes true, clears the flag
        // and raises rewards from 0 to 1; a further close without a new reward finds the flag
        // false and leaves the count at 1.
        if (!closed) {
            mRewardEarned = true;
        } else if (mRewardEarned) {
            mRewardEarned = false;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("rewards", prefs.getInt("rewards", 0) + 1).apply();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        trackAdEvent(2);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        handleRewardedAdSuccessEvent(false);
        trackAdEvent(3);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        handleRewardedAdSuccessEvent(true);
        // Each loaded video shows once, so every close requests the next one; isAdAvailable(2)
        // turns true again when that load fills.
        mRewardedVideoAd.loadAd("ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }
}
