/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): AppLovinAdVideoPlaybackListener.
 */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);
    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
