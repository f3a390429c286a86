/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): interstitial events.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
