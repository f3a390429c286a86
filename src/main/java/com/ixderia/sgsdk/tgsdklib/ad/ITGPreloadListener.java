/*
 * Callbacks that tell the caller of preload which kind of ad finished loading.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {

    void onAwardVideoLoaded(String name);

    void onInterstitialLoaded(String name);

    void onInterstitialVideoLoaded(String name);
}
