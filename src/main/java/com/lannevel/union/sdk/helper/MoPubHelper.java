/*
 * Runs MoPub rewarded videos, with Tapjoy as a mediated network, for the union ad layer. initSdk
 * configures MoPub once from the mp and tj app ids, and sInit becomes true only in MoPub's init
 * callback; fetchRewardAd refuses to run until then. Each fetch registers a listener for its unit
 * id, installs the static dispatcher as MoPub's global listener and starts the load. MoPub events
 * then go through the dispatcher to that unit's listener, which forwards them to the caller, to
 * the wrapper's interaction listener and to UnionAdTracker. showRewardVideoAd and couldShow only
 * pass the unit id to MoPub.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.TapjoyAdapterConfiguration;
import com.mopub.mobileads.TapjoyRewardedVideo;
import com.tapjoy.Tapjoy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MoPubHelper {
    /**
     * Set only inside the init callback, so it stays false until MoPub reports that initialization
     * has finished.
     */
    private static boolean sInit = false;
    public static String testAdUnitId = "YOUR_MOPUB_AD_UNIT_ID";
    /**
     * Start of the current playback in milliseconds, or 0 otherwise; a single value shared by all
     * unit ids.
     */
    private static long exposureTime;
    /**
     * Each unit id's listener, from the latest fetch for it. MoPubRewardedVideos keeps one global
     * listener, the dispatcher, which hands every event to the listener of its unit id.
     */
    private static final Map<String, MoPubRewardedVideoListener> listeners = new HashMap<>();
    /**
     * Routes each event to the listener registered for the event's unit id.
     */
    private static final MoPubRewardedVideoListener dispatcher = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String id) {
            listeners.get(id).onRewardedVideoLoadSuccess(id);
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String id, @NonNull MoPubErrorCode errorCode) {
            listeners.get(id).onRewardedVideoLoadFailure(id, errorCode);
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String id) {
            listeners.get(id).onRewardedVideoStarted(id);
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String id, @NonNull MoPubErrorCode errorCode) {
            listeners.get(id).onRewardedVideoPlaybackError(id, errorCode);
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String id) {
            listeners.get(id).onRewardedVideoClicked(id);
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String id) {
            listeners.get(id).onRewardedVideoClosed(id);
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> idSet, @NonNull MoPubReward reward) {
            // A completion can carry several unit ids; each of their listeners receives the whole
            // set and the same reward.
            for (String id : idSet) {
                listeners.get(id).onRewardedVideoCompleted(idSet, reward);
            }
        }
    };

    /**
     * The tj app id goes into the Tapjoy adapter settings. An empty mp app id aborts before any
     * MoPub call. debug turns on Tapjoy debugging and picks log level DEBUG instead of INFO.
     */
    public static void initSdk(Activity activity, boolean debug) {
        SdkInitializationListener initListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d("UAD_LOG", "MopubHelper onInitializationFinished");
                sInit = true;
                UnionAdTracker.init("tp", 1, "");
            }
        };

        // Returns early once an earlier initialization has finished; this flag is set only in the
        // callback above.
        if (sInit) return;

        Map<String, String> adNetworkInfo = new HashMap<>();

        adNetworkInfo.put("appId", AdUnionTool.getAdTool().getAppId("tj"));
        // Tapjoy debugging is switched on before the mp app id check, so it takes effect even when
        // initialization is aborted.
        if (debug) {
            Tapjoy.setDebugEnabled(true);
        }
        String appId = AdUnionTool.getAdTool().getAppId("mp");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(appId);
        MoPubLog.LogLevel logLevel = debug ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.INFO;
        builder.withLogLevel(logLevel);
        builder.withLegitimateInterestAllowed(true);
        builder.withMediatedNetworkConfiguration(TapjoyAdapterConfiguration.class.getName(), adNetworkInfo);
        MoPub.initializeSdk(activity, builder.build(), initListener);
    }

    public static void fetchRewardAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, String from, String uuid) {

        // A null slot and an unfinished init both give the listener 60001, but the tracker records
        // 60006 whenever init is unfinished and 60001 otherwise. For example, a null slot after
        // init records slot 0 with 60001.
        if (adSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60001, "请求Mopub激励视频广告错误");
            }
            UnionAdTracker.error(adSlot == null ? 0 : adSlot.getSlotId(), "mp", !sInit ? 60006 : 60001, "", uuid);
            Log.e("UAD_LOG", "请求Mopub激励视频广告错误 60001");
            return;
        }
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("mp");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = uuid;
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "mp");

        // Default Tapjoy mediation settings, passed unchanged to the load.
        TapjoyRewardedVideo.TapjoyMediationSettings settings = new TapjoyRewardedVideo.TapjoyMediationSettings();
        String unitId = adSlot.getUnitId();
        // Events for this unit id reach this fetch's wrapper and adInfo, until the next fetch for
        // the same unit id. The listener is in place before the load starts.
        listeners.put(unitId, new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String id) {
                Log.d("UAD_LOG", "MopubHelper onRewardedVideoLoadSuccess " + id);
                // Fill and show are tracked only when a listener was supplied.
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                    UnionAdTracker.fill(adInfo);
                    UnionAdTracker.show(adInfo);
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String id, @NonNull MoPubErrorCode errorCode) {
                Log.i("UAD_LOG", id + " onRewardedVideoLoadFailure " + errorCode);
                // Tracks the failure with this fetch's slot id; the caller gets 60007 whatever the
                // MoPub error code is.
                UnionAdTracker.error(adSlot.getSlotId(), "mp", 60007, errorCode + "");
                if (listener != null) {
                    listener.onError(60007, "请求Mopub激励视频广告失败 " + errorCode);
                }
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String id) {
                Log.i("UAD_LOG", id + " onRewardedVideoStarted ");
                exposureTime = System.currentTimeMillis();
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
                UnionAdTracker.impress(adInfo);
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String id, @NonNull MoPubErrorCode errorCode) {
                Log.i("UAD_LOG", id + " onRewardedVideoPlaybackError " + errorCode);
                // A playback error is only tracked; neither the caller nor the wrapper is told.
                UnionAdTracker.error(adSlot.getSlotId(), "mp", 60009, errorCode + "");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String id) {
                Log.i("UAD_LOG", " onRewardedVideoClicked " + id);
                // A click is forwarded to the wrapper as onAdVideoBarClick.
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
                UnionAdTracker.click(adInfo);
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String id) {
                Log.i("UAD_LOG", " onRewardedVideoClosed " + id);
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdClose();
                }
                UnionAdTracker.close(adInfo);
                // Exposure is the time from onRewardedVideoStarted to the close, 0 without a start.
                UnionAdTracker.exposure(adInfo, exposureTime == 0 ? 0 : System.currentTimeMillis() - exposureTime);
                exposureTime = 0;
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> idSet, @NonNull MoPubReward reward) {
                Log.i("UAD_LOG", Arrays.toString(idSet.toArray()) + " onRewardedVideoCompleted " + reward);
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                    // Only a completed video is rewarded, with amount 0 and an empty name.
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                UnionAdTracker.complete(adInfo);
                UnionAdTracker.reward(adInfo);
            }
        });
        // Installs the same static dispatcher on every fetch, so MoPub's single global listener
        // keeps routing through the map.
        MoPubRewardedVideos.setRewardedVideoListener(dispatcher);
        // The load starts after the listener is registered, so no event for this unit id arrives
        // before its listener exists.
        MoPubRewardedVideos.loadRewardedVideo(unitId, settings);
    }

    /**
     * Shows by the unit id in adInfo; its events reach the listener from the latest fetch for that
     * unit.
     */
    public static void showRewardVideoAd(Activity activity, AdInfo adInfo) {
        Log.d("UAD_LOG", "MopubHelper showRewardVideoAd");
        MoPubRewardedVideos.showRewardedVideo(adInfo.getUnitId());
    }

    /**
     * The answer comes from MoPub for the unit id alone.
     */
    public static boolean couldShow(String from, String unitId) {
        return MoPubRewardedVideos.hasRewardedVideo(unitId);
    }
}
