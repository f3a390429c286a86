/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): rewarded video events.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
