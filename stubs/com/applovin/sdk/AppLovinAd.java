/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): one delivered ad.
 */
package com.applovin.sdk;

import standin.AdNetwork;

public class AppLovinAd {

    private final long id = AdNetwork.nextId();

    public long getAdIdNumber() {
        return id;
    }
}
