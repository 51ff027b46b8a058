// Stand-in for the Facebook Audience Network (an ad service, not rebuilt): a real, empty View whose load never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad; always reports no fill to the listener.
     */
    public void loadAd() {
        NoFill.report(this, listener);
    }
}
