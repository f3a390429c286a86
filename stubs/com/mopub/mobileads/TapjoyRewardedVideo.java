/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): the Tapjoy mediation adapter's rewarded
 * video and its settings.
 */
package com.mopub.mobileads;

public class TapjoyRewardedVideo {

    public static class TapjoyMediationSettings {
    }
}
