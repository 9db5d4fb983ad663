// Stand-in for the Facebook Audience Network SDK (no registry here serves it): only what this project calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the rewarded video share: loading, showing once, and destroy. */
abstract class FullScreenAd<L extends AdListener> implements Ad {

    L mListener = null;
    private boolean mLoaded = false;
    private boolean mDestroyed = false;

    public void setAdListener(L listener) {
        mListener = listener;
    }

    /** The server fills unless ads.facebook.fill is "false"; the answer comes on the main looper. */
    public void loadAd() {
        boolean fill = !"false".equals(System.getProperty("ads.facebook.fill"));
        post(() -> {
            mLoaded = fill;
            if (fill) mListener.onAdLoaded(this);
            else mListener.onError(this, new AdError());
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Only a loaded ad shows, once; no player here presses close, so it closes on the main looper. */
    public boolean show() {
        if (!mLoaded) return false;
        mLoaded = false;
        shown();
        post(this::closed);
        return true;
    }

    abstract void shown();

    abstract void closed();

    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed) callback.run();
        });
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }
}
