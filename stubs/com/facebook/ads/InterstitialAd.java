/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): an interstitial of one placement.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public class InterstitialLoadAdConfig {
        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load();
    }

    /**
     * Nothing is shown, and a click is reported on every show, whereas the real interstitial
     * displays the ad and reports clicks only when the user taps.
     */
    @Override
    void play() {
        InterstitialAdListener events = (InterstitialAdListener) listener;
        events.onInterstitialDisplayed(this);
        events.onLoggingImpression(this);
        events.onAdClicked(this);
        events.onInterstitialDismissed(this);
    }
}
