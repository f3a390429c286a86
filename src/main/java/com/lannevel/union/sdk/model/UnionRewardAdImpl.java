/*
 * A reward ad that keeps its AdInfo and a source code. Showing it switches on that code and calls
 * the static show method of one of four helpers, passing the AdInfo. The interaction listener is
 * only stored here and is returned by getAdInteractionListener.
 */
package com.lannevel.union.sdk.model;

import android.app.Activity;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.FacebookHelper;
import com.lannevel.union.sdk.helper.LoveHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;

/**
 * A fetched reward ad; showing it goes to the helper of its source.
 */
public class UnionRewardAdImpl implements UnionRewardVideoAd {

    private final AdInfo adInfo;
    private final String source;
    private RewardAdInteractionListener listener;

    public UnionRewardAdImpl(AdInfo adInfo, String source) {
        this.adInfo = adInfo;
        this.source = source;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public RewardAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // A switch on a String throws NullPointerException when source is null; a code other than
        // "gg", "fb", "lv" or "mp" falls to default, and the ad is not shown.
        switch (source) {
            case "gg":
                AdmobHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "fb":
                FacebookHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "lv":
                LoveHelper.showRewardVideoAd(activity, adInfo);
                break;
            case "mp":
                MoPubHelper.showRewardVideoAd(activity, adInfo);
                break;
            default:
                break;
        }
    }
}
