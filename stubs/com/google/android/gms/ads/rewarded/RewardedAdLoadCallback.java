/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): rewarded load events.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public abstract void onRewardedAdLoaded();

    public abstract void onRewardedAdFailedToLoad(int errorCode);
}
