package com.obtenor.whatsme.sendme.SendMe_Other;

import android.app.Application;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.obtenor.whatsme.sendme.R;

import io.realm.Realm;

/**
 * Sets up Realm and starts loading both interstitials once per process, before any screen is
 * created.
 */
public class SendMe_Appication extends Application {

    // Set when the Google interstitial could not be shown, so the screens fall back to Facebook's.
    public static boolean GOOGLEADSFAILD = false;
    // Counts the interstitials closed; every third tap in the history screen goes through one.
    public static int AdsClick = 0;
    public static InterstitialAd fbinterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd googleinterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any Realm.getDefaultInstance; the screens call it in onCreate.
        Realm.init(this);
        fbinterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbinterstitialAd.loadAd();
        googleinterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        googleinterstitialAd.setAdUnitId(getString(R.string.google_interstitial));
        googleinterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
