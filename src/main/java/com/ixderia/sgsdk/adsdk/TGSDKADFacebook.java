/*
 * Adapts Facebook Audience Network rewarded video, interstitial and banner ads to the TGSDK ad
 * interface. preload initializes the network while it reports uninitialized, resolves placement
 * ids from SGPROMO values and starts loads. show either uses a flow chosen by checkPrice or falls
 * back to the single cached ad of that type. The three listener fields turn network callbacks into
 * ITGADListener, ITGPreloadListener and ITGADMonitorListener calls, tagged with the scene the last
 * show stored. Banners refresh on a background HandlerThread: message 0 reloads every
 * bannerInterval seconds, and message 1, posted five seconds before a banner load, reports a
 * timeout unless a load lands first.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.util.HashMap;
import java.util.List;

public class TGSDKADFacebook extends TGSDKADFacebookVersion implements AudienceNetworkAds.InitListener {

    /**
     * Context for new rewarded and interstitial ads; preload and show both overwrite it, so
     * fetches started from callbacks use the latest activity.
     */
    Activity activity = null;
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Reward flag for the current rewarded show: show resets it, completion or a click sets it,
     * and the close callback reports it.
     */
    private boolean couldReward = false;

    // ---- ad parames -----
    private List<TGSDKADFlow.AdFlow> flows;
    /**
     * Maps a flow placement to its Ad for checkPrice and show; checkPrice treats null or empty as
     * no match.
     */
    private HashMap<String, Ad> ads = null;
    // 广告位Id
    private String rewardedPlacementId = null;
    /**
     * Same null-means-unresolved rule as the rewarded id, but with no fallback to the general
     * placement id.
     */
    private String interstitialPlacementId = null;
    private String bannerPlacementId;

    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * Banner scene is kept apart from showScene so banner callbacks and full-screen callbacks each
     * report their own scene.
     */
    private String bannerScene = null;

    private String showScene = "";

    /**
     * Runs on its own HandlerThread; what 0 is a banner refresh, what 1 is a banner load timeout.
     */
    private Handler mHandler;
    /**
     * Refresh period in seconds, multiplied by 1000 for the handler delay.
     */
    private int bannerInterval;


    @Override
    public String name() {
        return "facebook";
    }

    @Override
    public String platformId() {
        return "15";
    }

    @Override
    public boolean checkParams(TGSDKAD ad) {
        // Both factory checks must pass: the FacebookPlacementId parameter and the activity
        // required by checkADSDK.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "FacebookPlacementId") &&
                checkADSDK(ad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD ad) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(),
                "com.facebook.ads.AudienceNetworkActivity");
    }

    /**
     * Nothing to do here; the network is initialized lazily in preload.
     */
    @Override
    public void init(TGSDKAD ad) {
    }

    /**
     * Makes a new InterstitialAd on every call, destroying and replacing the previous one. Does
     * nothing while the id is null or empty; a load error nulls it.
     */
    private void fetchInterstitialAd() {
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            return;
        }
        // The old ad is destroyed before the field is replaced.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this.activity, interstitialPlacementId);
        // Every instance shares the one interstitialAdListener, so callbacks from any load update
        // the same fields.
        InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        interstitialAd.loadAd(config);
    }

    /**
     * Makes a new RewardedVideoAd on every call, destroying and replacing the previous one. Does
     * nothing while the id is null or empty; a load error nulls it.
     */
    private void fetchRewardAD() {

        if (TextUtils.isEmpty(rewardedPlacementId)) return;
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();

        rewardedVideoAd = new RewardedVideoAd(this.activity, rewardedPlacementId);
        RewardedVideoAd.RewardedVideoLoadAdConfig config =
                rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardedVideoAdListener)
                .build();
        rewardedVideoAd.loadAd(config);
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        TGSDKUtil.debug("Facebook onInitialized " + initResult.getMessage());
    }

    @Override
    public void preload(Activity activity, TGSDKAD ad, TGSDKADConfig adConfig, ITGPreloadListener listener) {
        preloadListener = listener;
        // Stored for later fetches, including the ones close callbacks start.
        this.activity = activity;

        // 初始化ADSDK
        if (!AudienceNetworkAds.isInitialized(activity)) {
            if (flows == null &&
                    ad.adflow != null &&
                    ad.adflow.adflow != null &&
                    ad.adflow.adflow.containsKey(name())
            ) {
                flows = ad.adflow.adflow.get(name());
            }
            if (TGSDK.getInstance().debugEnv) {
                // Debug tooling is turned on only when the TGSDK debug environment flag is set.
                AdSettings.turnOnSDKDebugger(activity);
            }
            AudienceNetworkAds.buildInitSettings(activity).withInitListener(this).initialize();
        }
        String placementId = ad.getFromSGPROMO("FacebookPlacementId");
        // Banner id falls back to the general placement id when FacebookBannerPlacementId is
        // empty.
        bannerPlacementId = TextUtils.isEmpty(ad.getFromSGPROMO("FacebookBannerPlacementId"))
                ? placementId : ad.getFromSGPROMO("FacebookBannerPlacementId");
        switch (adConfig.type) {
            case TGAdType3rdAward:
                // Resolves and fetches only on the first preload of this type; later loads come
                // from reloadAd or the close callback. An empty rewarded id falls back to the
                // general placement id.
                if (rewardedPlacementId == null) {
                    rewardedPlacementId = ad.getFromSGPROMO("FacebookRewardedPlacementId");
                    if (TextUtils.isEmpty(rewardedPlacementId)) rewardedPlacementId = placementId;
                    fetchRewardAD();
                }
                break;
            case TGAdType3rdVideo:
                // An empty interstitial id stays set, so later preloads skip this branch and
                // fetchInterstitialAd returns without loading.
                if (interstitialPlacementId == null) {
                    interstitialPlacementId = ad.getFromSGPROMO("FacebookInterstitialPlacementId");
                    fetchInterstitialAd();
                }
                break;
            case TGAdType3rdBanner:
                // One handler serves every banner; it is created on the first banner preload, and
                // show arms the timeout only if it exists.
                if( mHandler == null){
                    HandlerThread thread = new HandlerThread("facebookRefresh");
                    //必须先执行start函数，这样才能获取Looper对象
                    thread.start();
                    mHandler = new Handler(thread.getLooper()){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Refresh runs only while a banner view exists and reposts itself, so
                            // it keeps going until a banner error or closeBanner clears the queue.
                            if( msg.what == 0){
                                TGSDKUtil.warning("Facebook   handleMessage: Refresh" );
                                if(mAdView != null){

                                    // The handler thread is not the UI thread, so the reload is
                                    // posted to the UI thread.
                                    TGSDK.getInstance().runAtUIThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // closeBanner may have run in between.
                                                    if (mAdView != null) {
                                                        mAdView.loadAd();
                                                    }
                                                }
                                            }
                                    );
                                    // For example, an interval of 30 gives a 30000 ms delay before
                                    // the next refresh.
                                    mHandler.sendEmptyMessageDelayed(0,bannerInterval * 1000);
                                }
                            }
                            // Timeout posted by show; a banner load removes it first, and a banner
                            // error or closeBanner clears it along with all other messages.
                            if( msg.what == 1 ){
                                if (TGSDKADFacebook.this.listener != null) {
                                    TGSDKADFacebook.this.listener.onShowFailed(bannerScene,name(),"Time out");
                                }
                            }

                        }
                    };
                }
            // The banner case has no break and ends at this default's break.
            default:
                break;
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD ad) {
        // Each fetch does nothing while its id is null or empty, so after a load error nothing
        // reloads here until preload resolves the id again.
        fetchInterstitialAd();
        fetchRewardAD();

        // TGSDKAD接口扩充层需要确保所有需要缓存的广告在调用reloadAd后重新加载一次
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig) {
        // Walks flows in order. The first flow of the matching type whose placement holds a
        // rewarded or interstitial ad decides the result: that flow if the ad is loaded, else
        // null. Matching flows with no such ad are skipped.
        if (flows!=null && flows.size()>0 && (ads!=null && ads.size()>0)) {
            for (TGSDKADFlow.AdFlow flow : flows) {
                if (flow.type == adConfig.type) {
                    Ad ad = ads.get(flow.placement);
                    if (ad != null && ad instanceof RewardedVideoAd) {
                        return ((RewardedVideoAd)ad).isAdLoaded() ? flow : null;
                    }
                    if (ad != null && ad instanceof InterstitialAd) {
                        return ((InterstitialAd)ad).isAdLoaded() ? flow : null;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        switch (adConfig.type) {
            case TGAdType3rdAward:
                // 这里参考代码 检查是否有可以展示的激励视频广告
                return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
            case TGAdType3rdVideo:
                // 这里参考代码 检查是否有可以展示的插屏视频广告
                return interstitialAd!= null && interstitialAd.isAdLoaded();
            case TGAdType3rdBanner:
                // 这里参考代码 检查是否有可以展示的Banner广告
                return !TextUtils.isEmpty(bannerPlacementId) && mAdView == null;
            default:
                TGSDKUtil.warning(name() + " not support [" + adConfig.scene + "] AD type");
                return false;
        }
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        this.monitorListener = monitorListener;
    }

    @Override
    public void show(Activity activity, TGSDKAD ad, TGSDKADConfig adConfig) {
        if (adConfig.type == TGAdType.TGAdType3rdBanner) {
            bannerScene = adConfig.scene;
        } else {
            showScene = adConfig.scene;
        }
        this.activity = activity;
        // Resets the reward flag for this show, so a reward from an earlier show is not carried
        // over.
        couldReward = false;
        switch (adConfig.type) {
            case TGAdType3rdAward:
                // An IllegalStateException thrown while showing is reported as a show failure
                // carrying the exception message.
                try {
                    TGSDKADFlow.AdFlow flow = checkPrice(adConfig);
                    if (flow != null) {
                        // 这里可以完全靠策略平台走，直接展示响应广告位的激励视频
                        Ad rewardAd = ads.get(flow.placement);
                        if (rewardAd instanceof RewardedVideoAd && !((RewardedVideoAd) rewardAd).show()) {
                            if (listener != null) {
                                listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                            }
                        }
                    } else if (couldShow(adConfig)) {
                        // 这里参考代码 执行SDK的show方案 展示统一的一种激励视频
                        if (!rewardedVideoAd.show()) {
                            if (listener != null) {
                                listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                            }
                        }
                    } else {
                        // Nothing loaded: the failure is reported right away instead of waiting
                        // for a callback.
                        if (listener != null) {
                            listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                        }
                    }
                } catch (IllegalStateException ex) {
                    if (listener != null) {
                        listener.onShowFailed(adConfig.scene, name(), ex.getLocalizedMessage());
                    }
                }
                break;
            case TGAdType3rdVideo:
                // Same three-way choice as the rewarded case: the flow-chosen ad, then the cached
                // interstitial, then a reported failure.
                try {
                    TGSDKADFlow.AdFlow flow = checkPrice(adConfig);
                    if (flow != null) {
                        // 这里可以完全靠策略平台走，直接展示响应广告位的插屏视频
                        Ad interstitial = ads.get(flow.placement);
                        if (interstitial instanceof InterstitialAd && !((InterstitialAd) interstitial).show()) {
                            if (listener != null) {
                                listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                            }
                        }
                    } else if (couldShow(adConfig)) {
                        // 这里参考代码 执行SDK的show方案 展示统一的一种插屏视频
                        if (!interstitialAd.show()) {
                            if (listener != null) {
                                listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                        }
                    }
                } catch (IllegalStateException ex) {
                    if (listener != null) {
                        listener.onShowFailed(adConfig.scene, name(), ex.getLocalizedMessage());
                    }
                }
                break;
            case TGAdType3rdBanner:
                if (couldShow(adConfig)) {
                    // Copied here so the refresh loop uses the interval of this show.
                    bannerInterval = adConfig.bannerInterval;

                    // Large maps to the 90-high banner, MediumRectangle to the 250-high rectangle
                    // and Normal to the 50-high banner.
                    switch (adConfig.bannerType) {
                        case TGBannerLarge:
                            mAdView = new AdView(activity, bannerPlacementId, AdSize.BANNER_HEIGHT_90);
                            break;
                        case TGBannerMediumRectangle:
                            mAdView = new AdView(activity, bannerPlacementId, AdSize.RECTANGLE_HEIGHT_250);
                            break;
                        case TGBannerNormal:
                            mAdView = new AdView(activity, bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                            break;
                        default:
                    }
                    // The listener is attached before loadAd so the first load callback is not
                    // missed.
                    mAdView.setAdListener(bannerListener);
                    if (mHandler != null) {
                        // Arms the five-second timeout before loading; onAdLoaded removes it,
                        // otherwise the handler reports "Time out" through onShowFailed.
                        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                    mAdView.loadAd();
                    // Hands the view and banner scene to the TGSDKAD before the load finishes.
                    ad.setBannerView(activity,mAdView, bannerScene);
                } else {
                    if (listener != null) {
                        listener.onShowFailed(adConfig.scene, name(), "Facebook AD show return false");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    /**
     * Turns rewarded video callbacks into TGSDK events; the reward decision is built from
     * completion and click and reported only on close.
     */
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            // 在这里主要是记录能不能奖励
            TGSDKUtil.debug("Facebook onRewardedVideoCompleted");
            // Marks the show as rewardable; the value is read when the video closes.
            couldReward = true;
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            TGSDKUtil.debug("Facebook onLoggingImpression: " + ad.getPlacementId());
            // 广告展示
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }

        // Close reports the reward flag to both listeners, then starts loading the next rewarded
        // ad right away.
        @Override
        public void onRewardedVideoClosed() {
            TGSDKUtil.debug("Facebook Reward AD onRewardedVideoClosed");
            if (monitorListener != null) {
                monitorListener.onADAward(couldReward,name());
            }
            if (listener!=null) {
                listener.onADClose(showScene, name(), couldReward);
            }

            fetchRewardAD();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String msg = "Facebook Reward AD onError: " + ad.getPlacementId() + ", " + adError.getErrorCode() + " - " + adError.getErrorMessage();
            TGSDKUtil.debug(msg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), msg);
            }
            // Clearing the id lets the next preload re-read it and fetch again; until then
            // reloadAd and close fetches do nothing.
            rewardedPlacementId = null;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TGSDKUtil.debug("Facebook Reward AD onAdLoaded: " + ad.getPlacementId());
            // 这里参考的执行通知加载了一个激励视频
            if (preloadListener != null) {
                preloadListener.onAwardVideoLoaded(name());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            TGSDKUtil.debug("Facebook Reward AD onAdClicked: " + ad.getPlacementId());
            // 广告点击
            couldReward = true;
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }
    };

    /**
     * Turns interstitial callbacks into TGSDK events; show success comes from onLoggingImpression.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDismissed(Ad ad)
        {
            TGSDKUtil.debug("Facebook onInterstitialDismissed: " + ad.getPlacementId());
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }

            if (listener!=null) {
                // Interstitials never grant a reward, so close always passes false.
                listener.onADClose(showScene, name(), false);
            }

            // Dismissal immediately starts loading the next interstitial.
            fetchInterstitialAd();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad)
        {
            // Show success is reported once, from onLoggingImpression.
            TGSDKUtil.debug("Facebook onInterstitialDisplayed: " + ad.getPlacementId());
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String msg = "Facebook Interstitial AD onError: " + ad.getPlacementId() + ", " + adError.getErrorCode() + " - " + adError.getErrorMessage();
            TGSDKUtil.debug(msg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), msg);
            }
            // Clearing the id lets the next preload re-read it and fetch again.
            interstitialPlacementId = null;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TGSDKUtil.debug("Facebook Interstitial AD onAdLoaded: " + ad.getPlacementId());
            // 这里参考的执行通知加载了一个插屏视频
            if (preloadListener != null) {
                preloadListener.onInterstitialVideoLoaded(name());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            TGSDKUtil.debug("Facebook Interstitial AD onAdClicked: " + ad.getPlacementId());
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            TGSDKUtil.debug("Facebook Interstitial AD onLoggingImpression: " + ad.getPlacementId());
            // 广告展示
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }
    };

    /**
     * Banner callbacks; they also drive the refresh and timeout messages on mHandler.
     */
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            if (mHandler != null) {
                // Any banner error drops every pending message, stopping both the refresh loop and
                // the timeout.
                mHandler.removeCallbacksAndMessages(null);
            }
            TGSDKUtil.debug("Facebook Banner AD onError: " + adError.getErrorMessage());
            if (listener != null) {
                listener.onShowFailed(bannerScene,name(),adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TGSDKUtil.debug("Facebook Banner AD onAdLoaded: ");

            if (mHandler != null) {
                // Removing message 1 cancels the timeout.
                mHandler.removeMessages(1);
                // A refresh has already reposted message 0 before its load lands, so this starts
                // the loop only after the first load and never stacks a second one.
                if ( !mHandler.hasMessages(0) ) {
                    mHandler.sendEmptyMessageDelayed(0,bannerInterval * 1000);
                }
            }
            if (listener != null) {
                // Every successful load, refreshes included, reports a show success.
                listener.onShowSuccess(bannerScene,name());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            TGSDKUtil.debug("Facebook Banner AD onAdClicked: ");
            if (listener != null) {
                listener.onADClick(bannerScene,name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            TGSDKUtil.debug("Facebook Banner AD onLoggingImpression: ");
        }
    };

    @Override
    public void closeBanner() {
        // The view is destroyed on the UI thread.
        TGSDK.getInstance().runAtUIThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Nulling mAdView lets couldShow accept a new banner and makes a
                            // queued refresh runnable skip its load.
                            if (mAdView != null) {
                                mAdView.destroy();
                                mAdView = null;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            // In finally so the close is reported and the handler queue is cleared
                            // even if destroy throws.
                            if (listener != null) {
                                listener.onADClose(bannerScene,name(),false);
                            }
                            if (mHandler != null){
                                mHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                }
        );

    }

    /**
     * These lifecycle and activity hooks have no work to do for this adapter.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void back(Activity activity) {

    }



}
