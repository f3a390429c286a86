/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): rewarded videos by unit id, with one
 * global listener read when each event is delivered.
 */
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdNetwork;

public class MoPubRewardedVideos {

    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /**
     * Fills while online with a non-empty unit id, else fails with NO_CONNECTION or
     * NETWORK_NO_FILL.
     */
    public static void loadRewardedVideo(String adUnitId, TapjoyRewardedVideo.TapjoyMediationSettings... settings) {
        MoPubErrorCode error = AdNetwork.error(MoPub.getContext(), adUnitId, MoPubErrorCode.NO_CONNECTION, MoPubErrorCode.NETWORK_NO_FILL);
        AdNetwork.post(() -> {
            if (error == null) {
                loaded.add(adUnitId);
                listener.onRewardedVideoLoadSuccess(adUnitId);
            } else {
                listener.onRewardedVideoLoadFailure(adUnitId, error);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        final boolean ready = loaded.remove(adUnitId);
        AdNetwork.post(() -> {
            if (!ready) {
                listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                return;
            }
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoClicked(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("coins", 1));
            listener.onRewardedVideoClosed(adUnitId);
        });
    }
}
