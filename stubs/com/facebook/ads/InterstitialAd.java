// Stand-in for the Facebook Audience Network SDK (no registry here serves it): only what this project calls.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    /**
     * Both arguments are ignored here, while Audience Network loads for this placement.
     */
    public InterstitialAd(Context context, String placementId) {}

    @Override
    void shown() {
        mListener.onInterstitialDisplayed(this);
        mListener.onLoggingImpression(this);
    }

    @Override
    void closed() {
        mListener.onInterstitialDismissed(this);
    }
}
