/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): shows a loaded interstitial ad.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import standin.AdNetwork;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    /**
     * Nothing is drawn here, unlike the real SDK, which shows the ad; every show reports a click
     * and a full view at once.
     */
    public void showAndRender(AppLovinAd ad) {
        AdNetwork.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            clickListener.adClicked(ad);
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }
}
