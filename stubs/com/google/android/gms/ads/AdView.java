// Stand-in for the AdMob SDK (no registry here serves it): a plain view in the banner's place.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdListener mListener = null;
    private boolean mDestroyed = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.mWidth * density));
        setMinimumHeight((int) (size.mHeight * density));
    }

    /**
     * Ignored here, while AdMob's AdView.loadAd throws IllegalStateException when no ad unit id
     * has been set.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(fill -> {
            if (mDestroyed || mListener == null) return;
            if (fill) mListener.onAdLoaded();
            else mListener.onAdFailedToLoad(3);
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
