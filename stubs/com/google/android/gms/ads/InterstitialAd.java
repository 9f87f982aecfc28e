// Stand-in for Google Mobile Ads, which no registry serves here: it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored. The SDK requires one before loadAd and throws without it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing, so isLoaded stays false. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** No ad is ever shown, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
