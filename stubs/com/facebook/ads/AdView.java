/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): the banner view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.AdNetwork;

public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener listener;
    private boolean destroyed = false;

    /**
     * The banner draws nothing, unlike the real view, which renders the ad; the size only sets a
     * minimum height.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight(adSize.getHeight());
        setOnClickListener(view -> AdNetwork.post(() -> destroyed, () -> listener.onAdClicked(this)));
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        Integer error = AdNetwork.error(getContext(), placementId, 1000, 1001);
        AdNetwork.post(() -> destroyed, () -> {
            if (error == null) {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            } else {
                listener.onError(this, new AdError(error));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
