// Stand-in for the AdMob SDK (no registry here serves it): only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.Consumer;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        // Nothing to set up: the stand-in has no server to reach.
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object on every call here, unlike AdMob, which returns one shared singleton.
        return new RewardedVideoAd();
    }

    /** The server's answer to a load: it fills unless ads.admob.fill is "false", and comes on the main looper. */
    public static void answer(Consumer<Boolean> answer) {
        boolean fill = !"false".equals(System.getProperty("ads.admob.fill"));
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(fill));
    }
}
