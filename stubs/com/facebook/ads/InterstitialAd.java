// Stand-in for the Facebook Audience Network SDK, which no registry serves here: it serves no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** There is no ad to load. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false and shows nothing, unlike the SDK, which shows a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
