/*
 * Loads and shows AppLovin rewarded videos for the union ad layer, and reports each stage to
 * UnionAdTracker and to the caller's listeners. fetchRewardAd builds an AdInfo and a
 * UnionRewardAdImpl wrapper, creates a new incentivized interstitial for the slot's unit id and
 * hands off to preloadLove. A successful load stores the ad and its wrapper in static fields, and
 * showRewardVideoAd reads them back, so a show has to follow a successful load. Because all state
 * is static, each fetch replaces the interstitial, the last ad and the backup listener of the
 * fetch before it. When a load fails, a backup listener that has not already errored is asked to
 * try another source before the caller hears of the error.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.ManifestUtils;

import java.util.HashMap;
import java.util.Map;

public class LoveHelper {
    private static final String TAG = LoveHelper.class.getSimpleName() + "UAD_LOG";
    /**
     * Replaced on every fetchRewardAd; preloadLove and showRewardVideoAd always act on whichever
     * instance is current.
     */
    private static AppLovinIncentivizedInterstitial incentivizedInterstitial;
    /**
     * Maps an ad id number, written as a decimal string, to the wrapper of the fetch that loaded
     * it. Entries are added on each successful load and are not removed in this class.
     */
    private static HashMap<String, UnionRewardVideoAd> callbacks = new HashMap(4);
    /**
     * Set only when a load succeeds; showRewardVideoAd uses its id to find the wrapper and to log.
     */
    private static AppLovinAd mAppLovinAd;
    /**
     * Start of the current playback in milliseconds, or 0 when no playback has begun since the
     * last hide; one value shared by every show.
     */
    private static long exposureTime;
    /**
     * Backup listener from the latest fetch; load failures and some validation failures offer it
     * the request before reporting an error.
     */
    private static BackupListener mBackupListener;

    public static void initSdk(Context context, boolean debug) {
        // Skip initialization when no AppLovin SDK key is configured in the manifest
        if (TextUtils.isEmpty(ManifestUtils.getMetadata(context, "applovin.sdk.key"))) return;
        // Comparing loopers tells whether the caller is already on the main thread; otherwise
        // initialization is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppLovinSdk.getInstance(context).initializeSdk();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(context).initializeSdk();
                }
            });
        }
    }

    /**
     * A null slot reports error 60001 to the listener and returns before any static state changes.
     * Otherwise this overwrites mBackupListener and the shared interstitial, so a second fetch
     * replaces the instance the first one created.
     */
    @MainThread
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, String from, String uuid) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求applovin激励视频广告错误");
            }
            return;
        }
        mBackupListener = backupListener;
        // Reports the slot actually used, with source tag lv, before the request is made.
        UnionAdTracker.realSlot(adSlot, "lv", uuid);
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setOrigin(from);
        adInfo.setSource("lv");
        // The uuid is carried as payload so the error report on a failed load can be tied to this
        // request.
        adInfo.payload = uuid;
        adInfo.isForce = adSlot.isForce();
        Log.d("UAD_LOG", "fetchRewardAd " + adInfo);
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "lv");
        // The interstitial uses the SDK instance for the AdTool context, not a context passed by
        // the caller.
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(adSlot.getUnitId(), AppLovinSdk.getInstance(AdTool.getAdTool().getContext()));
        preloadLove(unionRewardVideoAd, listener, adInfo);

    }

    /**
     * Starts a load on the current interstitial. fetchRewardAd passes the caller's listener;
     * showRewardVideoAd passes null, and then a success only updates the static state and the
     * trackers.
     */
    private static void preloadLove(final UnionRewardVideoAd unionRewardVideoAd, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdInfo adInfo) {
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {
                mAppLovinAd = ad;
                // Files the wrapper under the ad's id so showRewardVideoAd can find it; a later
                // load with the same id overwrites the entry.
                callbacks.put("" + mAppLovinAd.getAdIdNumber(), unionRewardVideoAd);
                Log.d("UAD_LOG", mAppLovinAd.getAdIdNumber() + " Ad successfully loaded. ");
                UnionAdTracker.fill(adInfo);
                // Show is tracked at load time, right after fill, not when the ad appears on
                // screen.
                UnionAdTracker.show(adInfo);
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d("UAD_LOG", " Ad failed to load. " + errorCode);
                UnionAdTracker.error(adInfo.getSlotId(), "lv", 60007, errorCode + " applovin failedToReceiveAd", adInfo.payload);
                // The backup path runs only if a backup listener exists and has not already called
                // error; in that case the caller's listener is not told about this failure.
                if (mBackupListener != null && !mBackupListener.isCallError()) {
                    mBackupListener.onBackupList("lv", adInfo);
                } else {
                    if (listener != null) {
                        // Code 204 maps to 60008 and every other code to 60007; for example 204
                        // gives 60008 and -1 gives 60007.
                        listener.onError(errorCode == 204 ? 60008 : 60007, "请求applovin激励视频广告失败 " + errorCode);
                    }
                }
            }
        });
    }

    /**
     * Needs a prior successful load, since it reads mAppLovinAd's id. Trackers and the backup
     * listener get the adInfo passed in here, not the one built at fetch time.
     */
    @MainThread
    public static void showRewardVideoAd(Activity activity, AdInfo adInfo) {
        // The wrapper may be null if no entry matches, which is why every listener below checks it
        // before forwarding.
        final UnionRewardVideoAd unionRewardVideoAd = callbacks.get("" + mAppLovinAd.getAdIdNumber());
        Log.d("UAD_LOG", mAppLovinAd.getAdIdNumber() + " showRewardVideoAd " + unionRewardVideoAd);
        // When the ad is not ready, a new preload starts with no caller listener and the method
        // returns without showing, so the caller gets no callback from this path.
        if (!incentivizedInterstitial.isAdReadyToDisplay()) {
            Log.d(TAG, "Applovin not ready " + mAppLovinAd.getAdIdNumber());
            preloadLove(unionRewardVideoAd, null, adInfo);
            return;
        }
        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                // Currency and amount are read only for the log; the interaction listener always
                // gets amount 0 and name "0".
                String currencyName = (String) map.get("currency");
                String amountGivenString = (String) map.get("amount");
                Log.d(TAG, "Rewarded " + amountGivenString + " " + currencyName);
                if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "0");
                }
                UnionAdTracker.reward(adInfo);
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                Log.d(TAG, "Reward validation request exceeded quota with response: " + map);
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                Log.d(TAG, "Reward validation request was rejected with response: " + map);
                if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(false, 0, "0");
                }
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                // Codes -600, -500, -400 and -300 each take a different route, and any other code
                // is only logged. -600 reports the reward as rejected. -500 and -400 go to the
                // backup listener or to onVideoError, and are tracked as 60009. -300 only calls
                // onVideoError.
                switch (errorCode) {
                    case -600:
                        if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onRewardVerify(false, 0, "0");
                        }
                        break;
                    case -500:
                    case -400:
                        Log.d("UAD_LOG", "applovin onRewardedAdFailedToShow.");
                        if (mBackupListener != null && !mBackupListener.isCallError()) {
                            mBackupListener.onBackupList("lv", adInfo);
                        } else {
                            if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                                unionRewardVideoAd.getAdInteractionListener().onVideoError();
                            }
                        }
                        UnionAdTracker.error(adInfo.getSlotId(), "lv", 60009, errorCode + " applovin validationRequestFailed");
                        break;
                    case -300:
                        if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onVideoError();
                        }
                        break;
                    default:
                        break;
                }
                Log.d(TAG, "Reward validation request failed with error code: " + errorCode);
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                Log.d(TAG, "User declined to view ad");
                if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(false, 0, "0");
                }
            }
        };

        AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Log.d(TAG, "Video Started");
                Log.d("UAD_LOG", "applovin onRewardedAdOpened.");
                if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
                // Recorded at playback start so that adHidden can measure the time until close.
                exposureTime = System.currentTimeMillis();
                UnionAdTracker.impress(adInfo);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                Log.d(TAG, "applovin Video Ended");
                if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
                UnionAdTracker.complete(adInfo);
            }
        };

        AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Log.d(TAG, "Ad Displayed");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Log.d(TAG, "Ad Dismissed");
                Log.d("UAD_LOG", "applovin onRewardedAdClosed.");
                if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdClose();
                }
                UnionAdTracker.close(adInfo);
                // The duration is close time minus playback start, for example 40500 - 10000 =
                // 30500 ms, and 0 when playback never began.
                UnionAdTracker.exposure(adInfo, exposureTime == 0 ? 0 : System.currentTimeMillis() - exposureTime);
                // Reset so that a later hide without playback reports 0 instead of reusing this
                // start time.
                exposureTime = 0;
            }
        };

        AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                Log.d(TAG, "Ad Click");
                // Clicks are tracked only; the wrapper's interaction listener is not notified.
                UnionAdTracker.click(adInfo);
            }
        };

        // All four listeners belong to this show call and capture this call's wrapper and adInfo.
        incentivizedInterstitial.show(activity, rewardListener, playbackListener, displayListener, clickListener);
    }
}
