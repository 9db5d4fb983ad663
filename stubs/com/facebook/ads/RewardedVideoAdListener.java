// Stand-in for the Facebook Audience Network SDK (no registry here serves it): only what this project calls.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
