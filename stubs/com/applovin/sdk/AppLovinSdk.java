/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): the SDK instance for one SDK key.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import standin.AdNetwork;

public class AppLovinSdk {

    private final String sdkKey;
    private final Context context;

    private AppLovinSdk(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
        this.context = context.getApplicationContext();
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey, context);
    }

    /**
     * The SDK key comes from the manifest's applovin.sdk.key meta-data.
     */
    public static AppLovinSdk getInstance(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return new AppLovinSdk(metaData == null ? null : metaData.getString("applovin.sdk.key"), context);
        } catch (PackageManager.NameNotFoundException e) {
            return new AppLovinSdk(null, context);
        }
    }

    /**
     * This only logs and ignores the settings and context, whereas the real SDK starts its set-up
     * here.
     */
    public void initialize(String sdkKey, AppLovinSdkSettings settings, Context context) {
        Log.d("AppLovinSdk", "initialized with key " + sdkKey);
    }

    /**
     * This only logs the key, whereas the real SDK starts its set-up here.
     */
    public void initializeSdk() {
        Log.d("AppLovinSdk", "initialized with key " + sdkKey);
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }

    public class AppLovinAdService {

        /**
         * Delivers a new ad for the zone, 204 for an empty zone, -103 when offline.
         */
        public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
            Integer error = AdNetwork.error(context, zoneId, -103, 204);
            AdNetwork.post(() -> {
                if (error == null) {
                    listener.adReceived(new AppLovinAd());
                } else {
                    listener.failedToReceiveAd(error);
                }
            });
        }
    }
}
