/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): the banner view.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import standin.AdNetwork;

public class AppLovinAdView extends View {

    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;
    private boolean destroyed = false;

    /**
     * The sdk and size arguments are ignored in this stub, so the view gets no banner dimensions,
     * unlike AppLovin, whose view takes its size from the AppLovinAdSize.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        setOnClickListener(view -> AdNetwork.post(() -> destroyed, () -> clickListener.adClicked(ad)));
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The banner fills while the device is online, else fails with -103.
     */
    public void loadNextAd() {
        Integer error = AdNetwork.error(getContext(), "banner", -103, 204);
        AdNetwork.post(() -> destroyed, () -> {
            if (error == null) {
                ad = new AppLovinAd();
                loadListener.adReceived(ad);
                displayListener.adDisplayed(ad);
            } else {
                loadListener.failedToReceiveAd(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
