/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): banner sizes.
 */
package com.applovin.sdk;

public class AppLovinAdSize {

    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
