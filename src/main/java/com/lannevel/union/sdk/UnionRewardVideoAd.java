/*
 * A loaded reward video ad and its two listeners. The fetch listener hears either the loaded ad or
 * an error code and message. The interaction listener, set on the ad, hears show, click, close,
 * completion, video error and reward verification.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.model.AdInfo;

public interface UnionRewardVideoAd {

    interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    AdInfo getAdInfo();

    RewardAdInteractionListener getAdInteractionListener();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);
}
