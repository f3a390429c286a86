/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): a rewarded ad of one unit: it fills
 * while online with a non-empty unit id, else fails with 2 (network) or 3 (no fill).
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdNetwork;

public class RewardedAd {

    private final Context context;
    private final String unitId;
    private boolean loaded = false;

    public RewardedAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        Integer error = AdNetwork.error(context, unitId, 2, 3);
        AdNetwork.post(() -> {
            if (error == null) {
                loaded = true;
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays a loaded ad once; else fails to show with 2 (not ready).
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        final boolean ready = loaded;
        loaded = false;
        AdNetwork.post(() -> {
            if (!ready) {
                callback.onRewardedAdFailedToShow(2);
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
