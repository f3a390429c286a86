/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): set-up callback.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
