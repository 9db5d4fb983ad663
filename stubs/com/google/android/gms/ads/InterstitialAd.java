// Stand-in for the AdMob SDK (no registry here serves it): only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener mListener = null;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {}

    /**
     * Ignored here, while AdMob's loadAd throws IllegalStateException if the ad unit id was never
     * set.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(fill -> {
            mLoaded = fill;
            if (fill) mListener.onAdLoaded();
            else mListener.onAdFailedToLoad(3);
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Only a loaded ad shows, once; no player here presses close, so it closes on the main looper. */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(mListener::onAdClosed);
    }
}
