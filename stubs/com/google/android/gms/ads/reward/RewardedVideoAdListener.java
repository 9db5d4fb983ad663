// Stand-in for the AdMob SDK (no registry here serves it): only the callbacks that this project needs.
package com.google.android.gms.ads.reward;

/**
 * Has three of AdMob's callbacks; the real interface declares more, such as
 * onRewardedVideoAdLoaded.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoStarted();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
