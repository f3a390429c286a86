/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): a rewarded video of one placement.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public class RewardedVideoLoadAdConfig {
        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load();
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        load();
    }

    /**
     * Nothing is shown, and every show reports a click and a completed video, unlike the real
     * rewarded video.
     */
    @Override
    void play() {
        RewardedVideoAdListener events = (RewardedVideoAdListener) listener;
        events.onLoggingImpression(this);
        events.onAdClicked(this);
        events.onRewardedVideoCompleted();
        events.onRewardedVideoClosed();
    }
}
