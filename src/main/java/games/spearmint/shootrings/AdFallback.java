/*
 * Wraps two ad libraries for the game activity. Rewarded videos come from Facebook. Interstitials
 * are requested from AdMob first and, one second after an AdMob load failure, from Facebook. The
 * banner comes from AdMob only. A lazily created singleton holds the ad objects and one
 * availability flag: load callbacks set the flag and showInterstitialAd clears it. MobileAds is
 * initialized on the first interstitial load or banner show.
 */
package games.spearmint.shootrings;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdFallback {

    private GameActivity mActivity = null;
    private InterstitialAd mAdmobInterstitialAd = null;
    private AdView mGADBannerAd = null;
    private com.facebook.ads.InterstitialAd mFBInterstitialAd = null;
    /**
     * Guards initGAD so that MobileAds.initialize runs at most once per instance.
     */
    private boolean mGADInitialized = false;
    /**
     * Set by whichever interstitial finishes loading. It records only that some ad loaded, not
     * which one, and only showInterstitialAd clears it.
     */
    private boolean mInterstitialAdAvailable = false;
    /**
     * The parent the banner was added to; hideBannerAd removes the banner from it.
     */
    private FrameLayout mBannerParent = null;
    private static AdFallback sAdFallback = null;


    /**
     * Builds the instance from the activity returned by GameActivity.getActivity() on the first
     * call. Later calls return that same object.
     */
    public static AdFallback getInstance() {
        if (sAdFallback == null) {
            sAdFallback = new AdFallback(GameActivity.getActivity());
        }
        return sAdFallback;
    }

    public AdFallback(GameActivity activity) {
        mActivity = activity;
    }

    private void initGAD() {
        if (!mGADInitialized) {
            mGADInitialized = true;
            MobileAds.initialize(mActivity, "ADMOB_APP_ID");
        }
    }

    /**
     * Creates a new Facebook rewarded video on each call and keeps a progress dialog up while it
     * loads. On a load error it falls back to the activity's own rewarded video if
     * isAdAvailable(2) is true, and otherwise shows an alert.
     */
    public void showRewardedVideo() {
        mActivity.showProgressDialog();
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(mActivity, "FB_REWARDED_PLACEMENT_ID");
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                ad.destroy();
                mActivity.hideProgressDialog();
                if (mActivity.isAdAvailable(2)) {
                    mActivity.showRewardedVideo();
                } else {
                    mActivity.alert("No Video Available! Please check your network connection and try again.");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mActivity.hideProgressDialog();
                // Showing is handed to mActivity.run instead of being called directly inside the
                // load callback.
                mActivity.run(rewardedVideoAd::show);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                mActivity.trackAdEvent(2);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion passes false and closing passes true, so a video watched to the end
                // and then closed produces both calls.
                mActivity.handleRewardedAdSuccessEvent(false);
                mActivity.trackAdEvent(3);
            }

            @Override
            public void onRewardedVideoClosed() {
                mActivity.handleRewardedAdSuccessEvent(true);
                // The ad is destroyed here on close and also in onError, so it is released on both
                // of those paths.
                rewardedVideoAd.destroy();
            }
        });
        rewardedVideoAd.loadAd();
    }

    public void loadInterstitialAd() {
        mActivity.run(() -> {
            initGAD();
            //at first load admob ad, if it fails, then one second later load facebook interstitial ad.
            loadAdmobInterstitialAd();
        });
    }

    private void loadAdmobInterstitialAd() {

        // The AdMob interstitial and its listener are built once and reused; later calls only
        // request a new ad.
        if (mAdmobInterstitialAd == null) {
            mAdmobInterstitialAd = new InterstitialAd(mActivity);
            mAdmobInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
            mAdmobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAdAvailable = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // After an AdMob failure, the Facebook load is scheduled through mActivity.run
                    // with a 1000 ms delay.
                    mActivity.run(() -> loadFBInterstitialAd(), 1000L);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {
                    mActivity.trackAdEvent(5);
                }

                @Override
                public void onAdClosed() {
                    mActivity.trackAdEvent(6);
                }
            });
        }
        mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    private void loadFBInterstitialAd() {
        // Each call replaces mFBInterstitialAd with a fresh ad and listener.
        mFBInterstitialAd =  new com.facebook.ads.InterstitialAd(mActivity, "FB_INTERSTITIAL_PLACEMENT_ID");

        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                mActivity.trackAdEvent(5);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                mActivity.trackAdEvent(6);
                // Once the Facebook ad is dismissed or fails, it is destroyed and nulled, so
                // showInterstitialAd ignores Facebook until another AdMob failure triggers a new
                // load.
                mFBInterstitialAd.destroy();
                mFBInterstitialAd = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                mFBInterstitialAd.destroy();
                mFBInterstitialAd = null;
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onAdLoaded(Ad ad) {
                mInterstitialAdAvailable = true;
            }

        });
        mFBInterstitialAd.loadAd();
    }

    public boolean isInterstitialAdAvailable() {
        return mInterstitialAdAvailable;
    }

    public void showInterstitialAd() {
        // The flag is cleared before anything is checked. AdMob wins when both ads are loaded. If
        // neither reports loaded, nothing is shown and the flag still ends up false.
        mInterstitialAdAvailable = false;
        if (mAdmobInterstitialAd != null && mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.show();
        } else if(mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded()) {
            mFBInterstitialAd.show();
        }
    }

    public void showBannerAd(FrameLayout parent) {
        mActivity.run(() -> {
            initGAD();
            // Only the first call builds the banner and records its parent. Later calls do nothing.
            if (mGADBannerAd != null) return;
            mBannerParent = parent;
            mGADBannerAd = new AdView(mActivity);
            mGADBannerAd.setAdSize(AdSize.BANNER);
            mGADBannerAd.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID");
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchors the wrap-content banner to the bottom center of the parent.
            param.gravity = Gravity.BOTTOM | Gravity.CENTER;
            parent.addView(mGADBannerAd, param);
            mGADBannerAd.loadAd(new AdRequest.Builder().build());

            mGADBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() { }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed banner load destroys and removes the banner, so the next
                    // showBannerAd call builds a new one.
                    hideBannerAd();
                }

                @Override
                public void onAdClicked() { }

            });
        });
    }

    public void hideBannerAd() {
        mActivity.run(() -> {
            // The null check makes repeated calls harmless. Nulling the field lets showBannerAd
            // rebuild the banner later.
            if ( mGADBannerAd != null) {
                mGADBannerAd.destroy();
                mBannerParent.removeView(mGADBannerAd);
                mGADBannerAd = null;
            }
        });
    }


}
