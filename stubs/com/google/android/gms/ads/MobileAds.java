/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): SDK set-up.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.AdNetwork;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdNetwork.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
