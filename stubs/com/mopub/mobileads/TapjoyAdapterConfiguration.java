/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): the Tapjoy mediation adapter's
 * configuration, named when MoPub is set up.
 */
package com.mopub.mobileads;

public class TapjoyAdapterConfiguration {
}
