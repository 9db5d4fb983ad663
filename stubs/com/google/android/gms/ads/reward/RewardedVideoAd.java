// Stand-in for the AdMob SDK (no registry here serves it): only what this project calls.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {

    private RewardedVideoAdListener mListener = null;
    private boolean mLoaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // Only the flag changes here; AdMob also tells the listener whether the video loaded or
        // failed.
        MobileAds.answer(fill -> mLoaded = fill);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Only a loaded video shows, once: it starts, rewards, and closes on the main looper. */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onRewardedVideoStarted();
        mListener.onRewarded(new RewardItem());
        new Handler(Looper.getMainLooper()).post(mListener::onRewardedVideoAdClosed);
    }
}
