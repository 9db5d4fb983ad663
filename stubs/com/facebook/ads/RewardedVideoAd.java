// Stand-in for the Facebook Audience Network SDK (no registry here serves it): only what this project calls.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    /**
     * Both arguments are ignored here, while Audience Network loads for this placement.
     */
    public RewardedVideoAd(Context context, String placementId) {}

    @Override
    void shown() {
        mListener.onLoggingImpression(this);
        mListener.onRewardedVideoCompleted();
    }

    @Override
    void closed() {
        mListener.onRewardedVideoClosed();
    }
}
