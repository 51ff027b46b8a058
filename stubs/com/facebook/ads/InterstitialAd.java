// Stand-in for the Facebook Audience Network (an ad service, not rebuilt): an interstitial whose load never fills, so there is never one to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.report(this, listener);
    }

    /**
     * Always false, unlike the real class, which shows a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
