/*
 * Wraps the Audience Network rewarded video for the union SDK. initSdk starts the SDK on the main
 * thread unless it already reports itself initialized, turning on the debugger when asked.
 * fetchRewardAd destroys any earlier ad, builds a new one in the static field and attaches a
 * listener that forwards load, click, impression, completion and close to the tracker and the
 * caller's wrapper. The wrapper enters callbacks under the ad's placement id only once loaded, and
 * showRewardVideoAd looks it up from the current ad to report errors, so one rewarded ad exists at
 * a time.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.MainThread;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.HashMap;

public class FacebookHelper {
    private static final String TAG = FacebookHelper.class.getSimpleName() + "UAD_LOG";

    /**
     * Maps a placement id, as a string, to the wrapper of the last ad loaded for it; a newer load
     * for the same placement replaces the entry, and nothing here removes one.
     */
    private static HashMap<String,UnionRewardVideoAd> callbacks = new HashMap<>(4);


    /**
     * Returns at once when the SDK is already initialized; otherwise initialization runs on the
     * main thread, posted there when called from another thread.
     */
    public static void initSdk(final Context context, boolean isDebug) {

        if(AudienceNetworkAds.isInitialized(context)){
            return;
        }

        final AudienceNetworkAds.InitListener initListener = new AudienceNetworkAds.InitListener() {

            @Override
            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                Log.i("UAD_LOG", "AudienceNetworkAds onSdkInitialized " + initResult);
            }
        };

        if(isDebug) {
            AdSettings.turnOnSDKDebugger(context);
        }

        final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if(isMainThread) {
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(initListener).initialize();
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AudienceNetworkAds.buildInitSettings(context)
                            .withInitListener(initListener).initialize();
                }
            });
        }

    }

    /**
     * The single current rewarded ad; every fetch destroys and replaces it, so show acts on the
     * latest fetch.
     */
    private static RewardedVideoAd rewardedVideoAd;
    /**
     * Set on the impression callback and read on close to compute viewing time.
     */
    private static long exposureTime;
    /**
     * A null slot reports 60001 to the listener and returns without tracking. backupListener is
     * not read.
     */
    @MainThread
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, final String ext_info){
        if(adSlot == null) {
            if(listener != null){
                listener.onError(60001, "请求facebook激励视频广告错误");
            }
            return;
        }
        // Destroying before creating means an earlier ad that loaded but was not shown can no
        // longer be shown.
        if(rewardedVideoAd != null){
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        UnionAdTracker.realSlot(adSlot,"fb",ext_info);
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(),adSlot.getUnitId());
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("fb");
        adInfo.payload = ext_info;
        adInfo.isForce = adSlot.isForce();
        Log.d("UAD_LOG","fetchRewardAd "+adInfo);
        final UnionRewardAdImpl unionRewardVideoAd = new UnionRewardAdImpl(adInfo,"fb");
        rewardedVideoAd = new RewardedVideoAd(AdTool.getAdTool().getContext(), adSlot.getUnitId());

        rewardedVideoAd.setAdListener(
                new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Rewarded video ad failed to load
                        UnionAdTracker.error(adSlot.getSlotId(),"fb",60007,error.getErrorCode()+ " 请求facebook激励视频广告失败 "+error.getErrorMessage(),ext_info);
                        Log.e(TAG,ad.getPlacementId()+" Rewarded video ad failed to load: " + error.getErrorMessage());
                        if(listener != null){
                            // SDK error 1001 is reported as 60008 and any other code as 60007,
                            // with the SDK code and message in the text.
                            listener.onError(error.getErrorCode() == 1001 ? 60008:60007,error.getErrorCode()+ " 请求facebook激励视频广告失败 "+error.getErrorMessage());
                        }
                    }

                    // Registers the wrapper under the placement id of the ad now in the static
                    // field, then tracks fill and show at load time.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Rewarded video ad is loaded and ready to be displayed
                        callbacks.put(""+ rewardedVideoAd.getPlacementId(), unionRewardVideoAd);
                        Log.d("UAD_LOG",ad.getPlacementId()+" Ad successfully loaded. ");
                        UnionAdTracker.fill(adInfo);
                        UnionAdTracker.show(adInfo);
                        if(listener != null){
                            listener.onLoad(unionRewardVideoAd);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Rewarded video ad clicked
                        Log.d(TAG, "Rewarded video ad clicked!");
                        UnionAdTracker.click(adInfo);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Rewarded Video ad impression
                        Log.d(TAG, "Rewarded video ad impression logged!");
                        // Impression time; on close the difference is logged as exposure, e.g.
                        // 5000 to 20000 ms gives 15000.
                        exposureTime = System.currentTimeMillis();
                        UnionAdTracker.impress(adInfo);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Rewarded Video View Complete
                        Log.d(TAG, "Rewarded video completed!");
                        // Completion counts as the reward: reward and complete are tracked, and
                        // the listener gets a verified reward with amount 0 before
                        // onVideoComplete.
                        UnionAdTracker.reward(adInfo);
                        UnionAdTracker.complete(adInfo);
                        if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null){
                            unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true,0,"0");
                            unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        Log.d(TAG, "Rewarded video ad closed!");
                        if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null){
                            unionRewardVideoAd.getAdInteractionListener().onAdClose();
                        }
                        UnionAdTracker.close(adInfo);
                        UnionAdTracker.exposure(adInfo,System.currentTimeMillis() - exposureTime);
                    }
                });

        rewardedVideoAd.loadAd();
    }

    /**
     * Ignores adInfo and acts on the current static ad. An unloaded or invalidated ad leads to
     * onVideoError, which needs the wrapper stored at load; otherwise show() runs and events
     * arrive through the listener set in fetchRewardAd.
     */
    @MainThread
    public static void showRewardVideoAd(Activity activity, AdInfo adInfo) {
        // The wrapper is found through the current ad's placement id, so it is null when no ad
        // exists or none has loaded for that placement.
        UnionRewardVideoAd unionRewardVideoAd = rewardedVideoAd != null ? callbacks.get(""+ rewardedVideoAd.getPlacementId()) : null;
        Log.d("UAD_LOG",(rewardedVideoAd != null ? rewardedVideoAd.getPlacementId() : null)+" showRewardVideoAd "+unionRewardVideoAd);
        if(rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()){

            if(rewardedVideoAd.isAdInvalidated()){
                if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener()!= null){
                    unionRewardVideoAd.getAdInteractionListener().onVideoError();
                }
                return;
            }

            Log.d(TAG, "showRewardVideoAd "+rewardedVideoAd);

            rewardedVideoAd.show();
        } else {
            if(unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener()!= null){
                unionRewardVideoAd.getAdInteractionListener().onVideoError();
            }
        }
    }



}
