// Stand-in for the AdMob SDK (no registry here serves it): only what this project calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdClicked() {}
}
