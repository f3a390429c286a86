/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the set-up result.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
