// Stand-in for the AdMob SDK (no registry here serves it): the reward that a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * Has no amount or type, unlike AdMob's RewardItem.
 */
public class RewardItem {}
