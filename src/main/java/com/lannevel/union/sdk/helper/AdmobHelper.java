/*
 * Wraps Google Mobile Ads for the union SDK. initSdk starts the SDK on the main thread and sets
 * sInit, which fetchRewardAd needs before it will request anything. fetchRewardAd builds a
 * RewardedAd and a wrapper that carries a new AdInfo, stores the pair in callbacks, and reports
 * the load result to the caller, a backup listener or the tracker. showRewardVideoAd later finds
 * the ad again by that same AdInfo instance and relays open, reward, close and show-failure events
 * to the wrapper's interaction listener. fetchFeedAd loads a batch of native ads and hands them
 * over as one list once the loader stops loading.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionFeedAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.ManifestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry points for Google Mobile Ads rewarded and native ads. Rewarded ads are kept in
 * static fields; each native request keeps its own loader and ads.
 */
public class AdmobHelper {
    /**
     * Maps each RewardedAd created by fetchRewardAd to the wrapper handed to the caller, so
     * showRewardVideoAd can reach that caller's interaction listener. An entry leaves when its ad
     * fails to load or closes.
     */
    private static HashMap<RewardedAd,UnionRewardVideoAd> callbacks = new HashMap<>(4);
    /**
     * Replaced on every fetch; couldShow tells whether the latest one is loaded.
     */
    private static RewardedAd rewardedAd;
    /**
     * Holds the latest native loader built by fetchFeedAd; each request's callbacks use their own
     * loader reference rather than this field.
     */
    private static AdLoader adLoader ;
    /**
     * Set only inside the initialization callback, so it stays false until the SDK reports
     * completion; fetchRewardAd rejects requests until then, and initSdk returns early once it is
     * true.
     */
    private static boolean sInit = false;
    /**
     * Time the last rewarded ad opened, shared by every shown ad; onRewardedAdClosed subtracts it
     * from the close time to get the exposure duration.
     */
    private static long exposureTime;
    /**
     * Does nothing when the manifest has no application id. A second call made before completion
     * is not blocked, because sInit changes only in the callback. debug is not read here.
     */
    public static void initSdk(Context context,boolean debug){
        final String appId = ManifestUtils.getMetadata(context,"com.google.android.gms.ads.APPLICATION_ID");
        if(TextUtils.isEmpty(appId)){
            return;
        }

        if(sInit){
            return;
        }

        final OnInitializationCompleteListener initializationCompleteCallback = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("UAD_LOG","Admob onInitializationComplete ");
                sInit = true;
            }
        };

        // MobileAds.initialize runs on the main thread: directly when the caller is already there,
        // otherwise posted to a main-looper Handler.
        final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if(isMainThread) {
            MobileAds.initialize(context, initializationCompleteCallback);
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MobileAds.initialize(context, initializationCompleteCallback);
                }
            });
        }

    }


    /**
     * Returns null and passes 60001 to the listener when the slot is null or the SDK is not
     * initialized; the tracker gets 60006 when uninitialized and 60001 otherwise, with slot id 0
     * for a null slot. Otherwise returns the RewardedAd whose load has already started.
     */
    @MainThread
    public static RewardedAd fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener,final String src, final String ext_info){
        if(adSlot == null || !sInit) {
            if(listener != null){
                listener.onError(60001,"请求Admob激励视频广告错误");
            }
            UnionAdTracker.error(adSlot == null?0:adSlot.getSlotId(),"gg",sInit?60001:60006,"",ext_info);
            Log.e("UAD_LOG","请求Admob激励视频广告错误 60001");
            return null;
        }
        UnionAdTracker.realSlot(adSlot, "gg",ext_info);
        // Overwrites the shared ad; showRewardVideoAd finds each ad through its adInfo in callbacks.
        rewardedAd = new RewardedAd(AdUnionTool.getAdTool().getContext(),adSlot.getUnitId());
        // This AdInfo instance is the lookup key later: showRewardVideoAd matches it by reference,
        // so the caller must pass back the one held by the wrapper given to onLoad.
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(),adSlot.getUnitId());
        adInfo.setOrigin(src);
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("gg");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = ext_info;
        Log.d("UAD_LOG","fetchRewardAd "+adInfo);
        final UnionRewardAdImpl unionRewardVideoAd = new UnionRewardAdImpl(adInfo,"gg");
        // Registered before loading so the failure callback can remove it and showRewardVideoAd
        // can find the ad.
        callbacks.put(rewardedAd,unionRewardVideoAd);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

                // Both fill and show are tracked when the ad loads, before anything is displayed.
                UnionAdTracker.fill(adInfo);
                UnionAdTracker.show(adInfo);
                Log.d("UAD_LOG","Admob Ad successfully loaded. ");
                if(listener != null){
                    listener.onLoad(unionRewardVideoAd);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("UAD_LOG","Admob Ad failed to load. "+errorCode);
                UnionAdTracker.error(adSlot.getSlotId(),"gg",60007,String.valueOf(errorCode),ext_info);
                // Removes by value, because the static rewardedAd may already point at a newer
                // request's ad.
                callbacks.values().remove(unionRewardVideoAd);
                // A backup listener that has not yet reported an error takes over, and the
                // caller's listener then hears nothing about this failure.
                if(backupListener != null && !backupListener.isCallError()){
                    backupListener.onBackupList("gg",adInfo);
                    return;
                }
                if(listener != null){
                    // Load error 3 is reported as 60008 and any other code as 60007, with the SDK
                    // code in the message.
                    listener.onError(errorCode == 3 ? 60008:60007,"请求Admob激励视频广告失败 "+errorCode);
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return rewardedAd;
    }

    /**
     * Shows the fetched ad that carries adInfo, and only once it is loaded. Otherwise it just
     * logs, and no listener is called.
     */
    @MainThread
    public static void showRewardVideoAd(Activity activity, final AdInfo adInfo) {
        Log.d("UAD_LOG","admob showRewardVideoAd "+adInfo);
        final RewardedAd rewardedAd = fetchedAd(adInfo);
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            final UnionRewardVideoAd unionRewardVideoAd = callbacks.get(rewardedAd);
            RewardedAdCallback adCallback = new RewardedAdCallback() {

                @Override
                public void onRewardedAdOpened() {
                    // Stored on open so the close callback can log how long the ad was up, e.g.
                    // opened at 1000 ms and closed at 31000 ms gives 30000.
                    exposureTime = System.currentTimeMillis();
                    UnionAdTracker.impress(adInfo);
                    Log.d("UAD_LOG","admob onRewardedAdOpened.");
                    if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null){
                        unionRewardVideoAd.getAdInteractionListener().onAdShow();
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    // Completion is tracked on close whether or not a reward was earned; removing
                    // the entry means a later show with the same AdInfo finds nothing.
                    UnionAdTracker.complete(adInfo);
                    UnionAdTracker.close(adInfo);
                    UnionAdTracker.exposure(adInfo,System.currentTimeMillis() - exposureTime);
                    callbacks.remove(rewardedAd);
                    Log.d("UAD_LOG","admob onRewardedAdClosed.");
                    if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null){
                        unionRewardVideoAd.getAdInteractionListener().onAdClose();
                    }
                }


                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    UnionAdTracker.reward(adInfo);
                    Log.d("UAD_LOG","admob onUserEarnedReward.");
                    if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null){
                        // The reward is reported as verified with amount 0 and name "0"; the
                        // RewardItem's values are not passed on.
                        unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true,0,"0");
                        unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // adInfo may be null here, so the slot id falls back to 0.
                    UnionAdTracker.error(adInfo != null ? adInfo.getSlotId():0,"gg",60009,String.valueOf(errorCode),adInfo != null ? adInfo.payload:"");
                    Log.d("UAD_LOG","admob onRewardedAdFailedToShow.");
                    if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null){
                        unionRewardVideoAd.getAdInteractionListener().onVideoError();
                    }
                }

            };
            rewardedAd.show(activity, adCallback);
        } else {
            Log.d("UAD_LOG","The rewarded ad wasn't loaded yet.");
        }
    }

    /**
     * The fetched ad whose wrapper carries adInfo; null once that ad has failed or closed.
     */
    private static RewardedAd fetchedAd(AdInfo adInfo) {
        // Compares AdInfo by reference, so an equal but distinct object does not match; the first
        // matching entry in HashMap order wins.
        for (Map.Entry<RewardedAd,UnionRewardVideoAd> entry : callbacks.entrySet()) {
            if (entry.getValue().getAdInfo() == adInfo) {
                return entry.getKey();
            }
        }
        return null;
    }
    /**
     * Stores a new wrapper in callbacks keyed by the static rewardedAd as it is at call time, then
     * builds and loads a separate ad from the activity and unit id, whose load callbacks only log.
     */
    @MainThread
    private static RewardedAd createAndLoadRewardedAd(Activity activity, AdInfo adInfo) {
        UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo,"gg");
        callbacks.put(rewardedAd,unionRewardVideoAd);
        RewardedAd rewardedAd = new RewardedAd(activity, adInfo.getUnitId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("UAD_LOG","admob createAndLoadRewardedAd.");
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("UAD_LOG","admob createAndLoadRewardedAd FAIL. "+errorCode);
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * A null slot reports 60001 and returns. ads and backupListener are not read; results reach
     * the caller only through listener.onLoad as one list.
     */
    public static void fetchFeedAd(final UnionAdSlot unionAdSlot, List<UnionFeedAd> ads,final UnionFeedAd.UnionFeedAdListener listener, BackupListener backupListener,final String src){
        if(unionAdSlot == null){
            if(listener != null){
                listener.onError(60001,"请求Admob信息流广告错误");
            }
            UnionAdTracker.error(0,"gg",60001,"");
            Log.e("UAD_LOG","请求Admob信息流广告错误 60001");
            return;
        }
        Log.d("UAD_LOG",unionAdSlot+" 请求Admob信息流广告 adCount = "+ unionAdSlot.getAdCount());
        UnionAdTracker.realSlot(unionAdSlot, "gg");
        // The static field holds the latest loader. The load callback reads this request's own
        // loader and ads, so overlapping requests each get their own batch.
        final AdLoader[] loader = new AdLoader[1];
        final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
        // loader[0] is assigned when build returns, before loadAd starts, so the load listener can
        // always read it.
        adLoader = loader[0] = new AdLoader.Builder(AdTool.getAdTool().getContext(), unionAdSlot.getUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        nativeAds.add(unifiedNativeAd);
                        // Only the last ad of a batch, when the loader is no longer loading,
                        // triggers delivery. Every ad this request collected in nativeAds is then
                        // converted.
                        if (!loader[0].isLoading()) {
                            List<UnionFeedAd> unionFeedAds = new ArrayList<>() ;
                            for(int i=0;i<nativeAds.size();i++) {
                                UnifiedNativeAd ad = nativeAds.get(i);
                                // Each AdInfo is parsed from the native ad, then given the slot's
                                // origin, app, web, template and express size settings.
                                final AdInfo adInfo = AdInfo.parse(unionAdSlot.getSlotId(),unionAdSlot.getUnitId(),ad);
                                adInfo.setOrigin(src);
                                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                                adInfo.setTemplate(unionAdSlot.getTemplate());
                                adInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                                adInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                                final UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(ad,adInfo);
                                if(listener != null){
                                    // With no listener nothing is collected, though fill is still
                                    // tracked for each ad.
                                    unionFeedAds.add(unionFeedAd);
                                }
                                UnionAdTracker.fill(adInfo);
                                Log.d("UAD_LOG","请求Admob信息流自渲染广告成功 "+unionFeedAd.toString());
                                Log.d("UAD_LOG",ad.getHeadline()+" "+(ad.getAdChoicesInfo() == null ? null : ad.getAdChoicesInfo().getText())+"请求Admob信息流自渲染广告成功 "+ad.getBody());
                            }
                            if(listener != null){
                                listener.onLoad(unionFeedAds);
                            }
                        }
                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Any load failure reports -1 to the listener while the tracker records
                        // 60008 with the SDK code.
                        if(listener != null){
                            listener.onError(-1,"请求Admob信息流广告无返回数据 "+errorCode);
                        }
                        UnionAdTracker.error(unionAdSlot.getSlotId(),"gg",60008,String.valueOf(errorCode));
                        Log.e("UAD_LOG","请求Admob信息流广告无返回数据 "+errorCode);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        // Loads through the static field, which at this point is the same loader as loader[0].
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Tells whether the latest rewarded ad is loaded, whatever the arguments.
     */
    public static boolean couldShow(String placement, String ext_info){
        return rewardedAd != null && rewardedAd.isLoaded();
    }
}
