/*
 * Pairs a native ad with the AdInfo that describes it; only the AdInfo can be reached through the
 * interface, and toString prints it.
 */
package com.lannevel.union.sdk.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lannevel.union.sdk.UnionFeedAd;

public class UnionFeedAdImpl implements UnionFeedAd {

    private final UnifiedNativeAd nativeAd;
    private final AdInfo adInfo;

    public UnionFeedAdImpl(UnifiedNativeAd nativeAd, AdInfo adInfo) {
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String toString() {
        return "UnionFeedAdImpl{" + adInfo + "}";
    }
}
