/*
 * Each call to loadADAudiounce builds a fresh interstitial bound to the activity given to the
 * constructor. The ad's own listener then shows it from the load callback, and errors, clicks and
 * impressions are dropped.
 */
package com.synelix.theftalarm.Utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

/**
 * Asks the Audience Network for an interstitial and shows it as soon as one loads.
 */
public class AddOptimization {
    private static final String FB_INTERSTITIAL = "screen_interstitial";

    private final Activity activity;

    public AddOptimization(Activity activity) {
        this.activity = activity;
    }

    public void loadADAudiounce() {
        // This creates a new ad object per call, and only the listener keeps a reference to it, so
        // two calls can load and show two ads.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, FB_INTERSTITIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only after a successful load. On error nothing is shown and no
                // retry is made.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading starts only after the listener is set, so the loaded callback cannot be missed.
        interstitialAd.loadAd();
    }
}
