/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): SDK set-up.
 */
package com.mopub.common;

import android.content.Context;

import standin.AdNetwork;

public class MoPub {

    private static Context context;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        MoPub.context = context.getApplicationContext();
        AdNetwork.post(listener::onInitializationFinished);
    }

    /**
     * The context the SDK was set up with; loads read the device's network state through it.
     */
    public static Context getContext() {
        return context;
    }
}
