/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): a rewarded ad of one zone.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private final AppLovinSdk sdk;
    /**
     * The loaded ad, held until it is shown once.
     */
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Nothing is drawn and the activity is ignored: unlike the real SDK, which shows the ad on
     * screen, this stub posts every event at once, with a click on each show, a full view and a
     * fixed reward of one coin.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        AdNetwork.post(() -> {
            if (shown == null) {
                rewardListener.validationRequestFailed(null, -300);
                return;
            }
            displayListener.adDisplayed(shown);
            playbackListener.videoPlaybackBegan(shown);
            clickListener.adClicked(shown);
            playbackListener.videoPlaybackEnded(shown, 100, true);
            Map<String, String> response = new HashMap<>();
            response.put("currency", "coins");
            response.put("amount", "1");
            rewardListener.userRewardVerified(shown, response);
            displayListener.adHidden(shown);
        });
    }
}
