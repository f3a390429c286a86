/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): loads native ads of one unit, one per
 * request: it fills while online with a non-empty unit id, else fails with 2 (network) or 3 (no
 * fill).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import standin.AdNetwork;

public class AdLoader {

    private final Context context;
    private final String unitId;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private AdListener adListener;
    private boolean loading = false;

    private AdLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public static class Builder {

        private final AdLoader loader;

        public Builder(Context context, String unitId) {
            loader = new AdLoader(context, unitId);
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loader.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        Integer error = AdNetwork.error(context, unitId, 2, 3);
        AdNetwork.post(() -> {
            loading = false;
            if (error == null) {
                nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(unitId));
            } else {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
