/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): one native ad, its headline and body
 * made from its unit id and its number.
 */
package com.google.android.gms.ads.formats;

import standin.AdNetwork;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class AdChoicesInfo {
        public CharSequence getText() {
            return "AdChoices";
        }
    }

    private final long id = AdNetwork.nextId();
    private final String unitId;

    public UnifiedNativeAd(String unitId) {
        this.unitId = unitId;
    }

    public String getHeadline() {
        return "Ad " + id + " of " + unitId;
    }

    public String getBody() {
        return "Native ad number " + id + " served for unit " + unitId;
    }

    /**
     * Null: these ads carry no ad-choices info of their own.
     */
    public AdChoicesInfo getAdChoicesInfo() {
        return null;
    }
}
