/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): what rewarded and interstitial ads share:
 * a load that fills once, a show that plays it once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.SystemClock;

import standin.AdNetwork;

abstract class FullScreenAd implements Ad {

    private static final long VALID_MILLIS = 60 * 60 * 1000;

    private final Context context;
    private final String placementId;
    AdListener listener;
    private long loadedAt = 0;
    private boolean destroyed = false;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    void load() {
        Integer error = AdNetwork.error(context, placementId, 1000, 1001);
        AdNetwork.post(() -> destroyed, () -> {
            if (error == null) {
                loadedAt = SystemClock.elapsedRealtime();
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(error));
            }
        });
    }

    public boolean isAdLoaded() {
        return loadedAt != 0;
    }

    /**
     * A loaded ad expires an hour after its load.
     */
    public boolean isAdInvalidated() {
        return isAdLoaded() && SystemClock.elapsedRealtime() - loadedAt > VALID_MILLIS;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loadedAt = 0;
        AdNetwork.post(() -> destroyed, this::play);
        return true;
    }

    abstract void play();

    public void destroy() {
        destroyed = true;
        loadedAt = 0;
    }
}
