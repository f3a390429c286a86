/*
 * Adapts the AppLovin SDK to the TGSDK ad interface for rewarded, interstitial video,
 * interstitial/pop and banner ads. preload must run first: it creates the SDK once, applying
 * consent and age flags, then sets up each ad type and starts its load, or for banners starts a
 * refresh handler thread. Load callbacks store the fetched ad and notify the preload listener.
 * couldShow reads that stored state, and show consumes it and routes display, click, reward and
 * close callbacks to the ad and monitor listeners. Reward outcomes collect in couldReward between
 * show and close, and banners refresh on a timer until closeBanner.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow.AdFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class itself is the listener for rewarded ads (load, display, reward, click, playback) and
 * the click and playback listener of both interstitial dialogs. Those dialogs get their own load
 * and display listeners below so their callbacks report the right ad type.
 */
public class TGSDKADApplovin extends TGSDKADApplovinVersion implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener,
        AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {

    /**
     * Ad-flow entries for this network, indexed by the stored show count. They are read from
     * tgsdkad.adflow only on the first preload, while sdk is still null, and stay null if the map
     * has no entry for name().
     */
    private List<AdFlow> flows;
    private TGSDKAD tgSDKAD;
    private AppLovinSdk sdk;
    private Activity activity;
    private String videoZoneID;
    /**
     * Interstitial ad delivered by adLoadListener and waiting to be shown. show clears it after
     * rendering, so couldShow for CP/Pop stays false until the next load arrives.
     */
    private AppLovinAd appLovinAd;
    /**
     * Seconds between banner refreshes, taken from the config at banner show. It is multiplied by
     * 1000 for the handler delay, so 30 gives 30000 ms.
     */
    private int bannerInterval;
    private String bannerZoneID = "";
    private AppLovinAdView adView;
    /**
     * Scene of the last full-screen show, used by every non-banner callback. Banners use
     * bannerScene, so a banner event never reports the full-screen scene.
     */
    private String showScene = "";
    private AppLovinIncentivizedInterstitial rewardAd;
    private String interstitialZoneID;
    /**
     * Set to true only by userRewardVerified and cleared by the other reward callbacks and at each
     * non-banner show. adHidden reports it, then resets it.
     */
    private boolean couldReward = false;
    /**
     * Same role as appLovinAd, for the interstitial video zone.
     */
    private AppLovinAd appLovinVideoAd;
    /**
     * Rewarded ads for ad-flow placements, keyed by placement. The map is built only on the first
     * award preload and holds at most one entry, for the flow at the show count of that moment.
     */
    private HashMap<String, AppLovinIncentivizedInterstitial> ads = null;
    private ITGADListener listener = null;
    private String bannerScene = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * Runs on the "applovinRefresh" thread; message 0 refreshes the banner and message 1 reports a
     * banner load timeout.
     */
    private Handler mHandler;

    /**
     * Interstitial dialog for CP and Pop. Non-null means preload set up that zone, which reloadAd
     * and adHidden take as the sign to request another ad.
     */
    private AppLovinInterstitialAdDialog ad = null;
    private AppLovinInterstitialAdDialog videoAd = null;


    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(final AppLovinAd ad) {
            // Only stores the ad and tells the preload listener; showing waits for show, which
            // needs this stored ad.
            appLovinAd = ad;
            TGSDKUtil.debug("Applovin interstitial adReceived: " + ad.getAdIdNumber());
            if (preloadListener != null) {
                preloadListener.onInterstitialLoaded(name());
            }
        }

        @Override
        public void failedToReceiveAd(final int errorCode) {
            String errorMessage = "Applovin interstitial failedToReceiveAd : " + errorCode;
            TGSDKUtil.debug(errorMessage);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), errorMessage);
            }
        }
    };


    /**
     * Mirrors adLoadListener for the video zone, filling appLovinVideoAd and reporting
     * onInterstitialVideoLoaded.
     */
    private AppLovinAdLoadListener videoAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(final AppLovinAd ad) {
            appLovinVideoAd = ad;
            TGSDKUtil.debug("Applovin video adReceived: " + ad.getAdIdNumber());
            if (preloadListener != null) {
                preloadListener.onInterstitialVideoLoaded(name());
            }
        }

        @Override
        public void failedToReceiveAd(final int errorCode) {
            String errorMessage = "Applovin video failedToReceiveAd : " + errorCode;
            TGSDKUtil.debug(errorMessage);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), errorMessage);
            }
        }
    };


    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            TGSDKUtil.debug("Applovin interstitial onShowSuccess");
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Builds a new dialog and requests the next ad only while an activity is held. The
            // activity stays held, as a shown banner's refresh needs it too.
            if (ad != null && sdk != null && !TextUtils.isEmpty(interstitialZoneID) && activity != null) {
                ad = AppLovinInterstitialAd.create(sdk, activity);
                ad.setAdClickListener(TGSDKADApplovin.this);
                ad.setAdDisplayListener(adDisplayListener);
                ad.setAdVideoPlaybackListener(TGSDKADApplovin.this);
                sdk.getAdService().loadNextAdForZoneId(interstitialZoneID, adLoadListener);
            }
            TGSDKUtil.debug("Applovin interstitial onADClose");
            if (listener != null) {
                // Interstitials carry no reward, so the close always passes false.
                listener.onADClose(showScene, name(), false);
            }
        }
    };


    private AppLovinAdDisplayListener videoAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            TGSDKUtil.debug("Applovin video onShowSuccess");
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Same rebuild-and-reload step as the interstitial, keeping the activity held.
            if (videoAd != null && sdk != null && !TextUtils.isEmpty(videoZoneID) && activity != null) {
                videoAd = AppLovinInterstitialAd.create(sdk, activity);
                videoAd.setAdClickListener(TGSDKADApplovin.this);
                videoAd.setAdDisplayListener(videoAdDisplayListener);
                videoAd.setAdVideoPlaybackListener(TGSDKADApplovin.this);
                sdk.getAdService().loadNextAdForZoneId(videoZoneID, videoAdLoadListener);
            }

            TGSDKUtil.debug("Applovin video onADClose");
            // Completion is reported here on close, before onADClose, in addition to any report
            // from videoPlaybackEnded.
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
            if (listener != null) {
                listener.onADClose(showScene, name(), false);
            }
        }
    };

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardSuccess : applovin");
        couldReward = true;
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardFailed : userOverQuota");
        couldReward = false;
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        TGSDKUtil.debug("applovin onADAwardFailed : userReqardRejected");
        couldReward = false;
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        TGSDKUtil.debug("applovin onADAwardFailed : validationRequestFailed");
        couldReward = false;
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onADAwardFailed : userDeclinedToViewAd");
        couldReward = false;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onADClick");

        if (listener != null) {
            listener.onADClick(showScene, name());
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin videoPlaybackBegan");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
        TGSDKUtil.debug("applovin onADComplete");
        if (monitorListener != null) {
            monitorListener.onADComplete(showScene, name());
        }
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        boolean result = TGSDKADSDKFactory.checkADSDKParams(this.name(), "ApplovinSDKKey");
        return result && checkADSDK(tgsdkad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.applovin.adview.AppLovinInterstitialActivity");
    }

    @Override
    public void init(TGSDKAD tgsdkad) {
        //init in preload to use application gdpr status
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener preloadListener) {
        // A null listener keeps the one registered earlier, so a later preload for another type
        // does not drop it.
        if (preloadListener != null) {
            this.preloadListener = preloadListener;
        }
        this.activity = activity;
        String AwardZoneID = tgsdkad.getFromSGPROMO("ApplovinRewardZoneID");
        this.interstitialZoneID = tgsdkad.getFromSGPROMO("ApplovinInterstitialZoneID");
        this.bannerZoneID = tgsdkad.getFromSGPROMO("ApplovinBannerZoneID");
        this.videoZoneID = tgsdkad.getFromSGPROMO("ApplovinVideoZoneID");

        // Consent and age flags are set before getInstance and initialize. A GDPR value of "yes"
        // in any case gives consent true, any other non-empty value gives false, and an empty
        // value leaves consent unset. Age restriction is only ever set to true.
        if (null == sdk) {
            String GDPR = TGSDK.getUserGDPRConsentStatus();
            if (!TextUtils.isEmpty(GDPR)) {
                AppLovinPrivacySettings.setHasUserConsent(GDPR.equalsIgnoreCase("yes"), activity);
            }

            String ageRestricted = TGSDK.getIsAgeRestrictedUser();
            if (!TextUtils.isEmpty(ageRestricted) && ageRestricted.equalsIgnoreCase("yes")) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity);
            }

            String sdkKey = tgsdkad.getFromSGPROMO("ApplovinSDKKey");
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            settings.setVerboseLogging(TGSDK.getInstance().debugEnv);
            sdk = AppLovinSdk.getInstance(sdkKey, settings, activity);

            sdk.initialize(sdkKey, settings, activity);
            // flows is looked up only in this first-time block, so ad-flow data passed to later
            // preloads is not read.
            if (tgsdkad.adflow != null && tgsdkad.adflow.adflow != null && tgsdkad.adflow.adflow.containsKey(name())) {
                flows = tgsdkad.adflow.adflow.get(name());
            }
        }

        switch (config.type) {
            case TGAdType3rdAward: {
                // The show count picks the flow. With three flows and a count of 1, the placement
                // of flows.get(1) gets a preloaded rewarded ad. With a count of 3 no placement ad
                // is made, but ads still becomes an empty map.
                int adTimes = TGDatabaseHelper.getInstance().getShowADTimes();
                if (flows != null && flows.size() > 0) {
                    if (ads == null) {
                        ads = new HashMap<>(1);
                        if (flows.size() > adTimes) {
                            AdFlow flow = flows.get(adTimes);
                            if (flow != null && ads.get(flow.placement) == null) {
                                AppLovinIncentivizedInterstitial placementAd = AppLovinIncentivizedInterstitial.create(flow.placement, sdk);
                                placementAd.preload(this);
                                ads.put(flow.placement, placementAd);
                            }
                        }
                    }
                }
                // The zone rewarded ad is preloaded alongside any placement ad; show falls back to
                // it when checkPrice returns null.
                if (rewardAd == null) {
                    rewardAd = AppLovinIncentivizedInterstitial.create(AwardZoneID, sdk);
                    rewardAd.preload(this);
                }
                break;
            }
            case TGAdType3rdVideo: {
                // An empty video zone ID skips setup, leaving videoAd null so couldShow for video
                // stays false.
                if (videoAd == null && !TextUtils.isEmpty(videoZoneID)) {
                    videoAd = AppLovinInterstitialAd.create(sdk, activity);
                    videoAd.setAdClickListener(this);
                    videoAd.setAdDisplayListener(videoAdDisplayListener);
                    videoAd.setAdVideoPlaybackListener(this);
                    sdk.getAdService().loadNextAdForZoneId(videoZoneID, videoAdLoadListener);
                }
                break;
            }
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                if (ad == null && !TextUtils.isEmpty(interstitialZoneID)) {
                    ad = AppLovinInterstitialAd.create(sdk, activity);
                    ad.setAdClickListener(this);
                    ad.setAdDisplayListener(adDisplayListener);
                    ad.setAdVideoPlaybackListener(this);
                    sdk.getAdService().loadNextAdForZoneId(interstitialZoneID, adLoadListener);
                }
                break;
            }
            case TGAdType3rdBanner: {
                // Created once and reused by later banner shows; closeBanner clears its messages
                // but leaves the handler in place.
                if (mHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("applovinRefresh");
                    handlerThread.start();
                    mHandler = new Handler(handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(final Message msg) {
                            super.handleMessage(msg);
                            // For a refresh, the load runs on the UI thread, and the next refresh
                            // is queued before that load finishes. adReceived then finds message 0
                            // pending and does not queue a second one.
                            if (msg.what == 0) {
                                TGSDKUtil.warning("Applovin   handleMessage: Refresh");
                                if (null != adView) {
                                    TGSDK.getInstance().runAtUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // closeBanner may have run in between.
                                            if (adView != null) {
                                                loadAndSetBanner();
                                            }
                                        }
                                    });
                                    // With bannerInterval 30 this repeats every 30000 ms until
                                    // adView is null or closeBanner removes the messages.
                                    mHandler.sendEmptyMessageDelayed(0, bannerInterval * 1000);
                                }
                            }
                            // loadAndSetBanner sends this five seconds ahead, and either banner
                            // load callback removes it first. It only fires when no banner answer
                            // arrives in time.
                            if (msg.what == 1) {
                                if (listener != null) {
                                    listener.onShowFailed(bannerScene, name(), "Time out");
                                }
                            }
                        }
                    };
                }
                break;
            }
            default: {
                TGSDKUtil.warning("applovin unknow ad type");
                break;
            }
        }
    }


    @Override
    public void reloadAd(Activity activity, TGSDKAD tgsdkad) {
        if (rewardAd != null && !rewardAd.isAdReadyToDisplay()) {
            rewardAd.preload(this);
        }
        if (ads != null && ads.size() > 0) {
            for (AppLovinIncentivizedInterstitial ad : ads.values()) {
                if (ad != null && !ad.isAdReadyToDisplay()) {
                    ad.preload(this);
                }
            }
        }

        if (ad != null && sdk != null && !TextUtils.isEmpty(interstitialZoneID)) {
            sdk.getAdService().loadNextAdForZoneId(interstitialZoneID, adLoadListener);
        }

        if (videoAd != null && sdk != null && !TextUtils.isEmpty(videoZoneID)) {
            sdk.getAdService().loadNextAdForZoneId(videoZoneID, videoAdLoadListener);
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        if (rewardAd != null && !rewardAd.isAdReadyToDisplay()) {
            rewardAd.preload(this);
        }
        if (ads != null && ads.size() > 0) {
            for (AppLovinIncentivizedInterstitial ad : ads.values()) {
                if (ad != null && !ad.isAdReadyToDisplay()) {
                    ad.preload(this);
                }
            }
        }

        TGSDKUtil.debug("applovin onADClose");
        if (listener != null) {
            listener.onADClose(showScene, name(), couldReward);
            // Reset only when a listener received the result; show also resets it before the next
            // full-screen ad.
            couldReward = false;
        }
    }

    @Override
    public AdFlow checkPrice(TGSDKADConfig config) {
        int adTimes = TGDatabaseHelper.getInstance().getShowADTimes();
        if (flows != null && flows.size() > adTimes) {
            if (ads != null && ads.size() > 0) {
                AdFlow flow = flows.get(adTimes);
                if (flow != null && flow.type == config.type) {
                    AppLovinIncentivizedInterstitial ad = ads.get(flow.placement);
                    if (ad != null && ad.isAdReadyToDisplay()) {
                        return flow;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public boolean couldShow(TGSDKADConfig config) {
        switch (config.type) {
            case TGAdType3rdAward: {
                return (rewardAd != null && rewardAd.isAdReadyToDisplay());
            }
            case TGAdType3rdVideo: {
                return (videoAd != null && appLovinVideoAd != null);
            }
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                return (ad != null && appLovinAd != null);
            }
            case TGAdType3rdBanner: {
                return (sdk != null && adView == null);
            }
            default: {
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                return false;
            }
        }
    }


    @Override
    public void setADListener(ITGADListener tgadListener) {
        this.listener = tgadListener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener tgadMonitorListener) {
        this.monitorListener = tgadMonitorListener;
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config) {
        if (config.type == TGAdType.TGAdType3rdBanner) {
            bannerScene = config.scene;
        } else {
            showScene = config.scene;
            couldReward = false;
        }
        this.activity = activity;
        this.tgSDKAD = tgsdkad;

        switch (config.type) {
            case TGAdType3rdAward: {
                AdFlow flow = checkPrice(config);
                if (flow != null) {
                    // A non-null flow from checkPrice means ads holds a ready ad for that
                    // placement.
                    ads.get(flow.placement).show(activity, this, this, this, this);
                } else if (couldShow(config)) {
                    rewardAd.show(activity, this, this, this, this);
                } else {
                    if (listener != null) {
                        listener.onShowFailed(config.scene, name(), "applovin not ready");
                    }
                }
                break;
            }
            case TGAdType3rdVideo: {
                if (couldShow(config)) {
                    videoAd.showAndRender(appLovinVideoAd);
                    // Cleared so the same ad is not shown twice; couldShow turns true again only
                    // when videoAdLoadListener stores the next one.
                    appLovinVideoAd = null;
                } else if (listener != null) {
                    listener.onShowFailed(config.scene, name(), "applovin not ready");
                }
                break;
            }
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                if (couldShow(config)) {
                    this.activity = activity;
                    ad.showAndRender(appLovinAd);
                    appLovinAd = null;
                } else if (listener != null) {
                    listener.onShowFailed(config.scene, name(), "applovin not ready");
                }
                break;
            }
            case TGAdType3rdBanner: {
                if (couldShow(config)) {
                    // Stored before the first load because adReceived uses it to schedule the
                    // refresh.
                    bannerInterval = config.bannerInterval;
                    loadAndSetBanner();
                } else if (listener != null) {
                    listener.onShowFailed(config.scene, name(), "applovin not ready");
                }
                break;
            }
        }
    }


    /**
     * Called from show and from each refresh. It needs tgSDKAD and the activity from show and the
     * SDK from preload; otherwise it reports onShowFailed with bannerScene.
     */
    private void loadAndSetBanner() {
        if (null != tgSDKAD && null != activity) {
            if (sdk == null) {
                if (listener != null) {
                    listener.onShowFailed(bannerScene, name(), "AppLovinSdk is null");
                }
                return;
            }
            if (null != mHandler) {
                // Timeout message 1 arrives after 5 * 1000 = 5000 ms unless a banner load callback
                // cancels it.
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
            }

            TGSDK.getInstance().runAtUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The view is built and attached only once; refreshes reuse it and only
                        // call loadNextAd.
                        if (adView == null) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, activity);
                            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner adReceived");
                                    if (listener != null) {
                                        listener.onShowSuccess(bannerScene, name());
                                    }
                                    if (null != mHandler) {
                                        mHandler.removeMessages(1);
                                        // Skips scheduling when a refresh is already queued, as
                                        // happens on every refresh-driven load.
                                        if (!mHandler.hasMessages(0)) {
                                            mHandler.sendEmptyMessageDelayed(0, bannerInterval * 1000);
                                        }
                                    }
                                }

                                @Override
                                public void failedToReceiveAd(int errorCode) {

                                    String msg = "Applovin Banner failedToReceiveAd : " + errorCode;

                                    TGSDKUtil.warning(msg);
                                    if (listener != null) {
                                        listener.onShowFailed(bannerScene, name(), msg);

                                    }
                                    // A failed load cancels the timeout but schedules no refresh;
                                    // a refresh already queued still runs.
                                    if (null != mHandler) {
                                        mHandler.removeMessages(1);
                                    }


                                }
                            });

                            adView.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner  adClicked: ");
                                    if (listener != null) {
                                        listener.onADClick(bannerScene, name());
                                    }
                                }
                            });

                            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner adDisplayed: ");
                                }

                                @Override
                                public void adHidden(AppLovinAd appLovinAd) {
                                    TGSDKUtil.debug("Applovin Banner adHidden: ");

                                }
                            });


                            // Puts the view on screen through the TGSDK ad object, under the
                            // banner scene.
                            tgSDKAD.setBannerView(activity, adView, bannerScene);
                        }
                        adView.loadNextAd();

                    } catch (Exception ex) {
                        // Any exception while building or loading is reported as a show failure
                        // with its message.
                        if (listener != null) {
                            listener.onShowFailed(bannerScene, name(), ex.getLocalizedMessage());
                        }
                    }
                }
            });


        } else {
            if (listener != null) {
                listener.onShowFailed(bannerScene, name(), "activity or tgsdkad is null");
            }

        }
    }


    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }


    @Override
    public void closeBanner() {
        TGSDK.getInstance().runAtUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (listener != null) {
                        listener.onADClose(bannerScene, name(), false);
                    }
                    if (null != mHandler) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }

            }
        });
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onShowSuccess");
        if (listener != null) {
            listener.onShowSuccess(showScene, name());
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onVideoADLoaded: " + appLovinAd.getAdIdNumber());

        // Fires once for each flow placement ad that is ready, or once for the award ad when no
        // flow placement ad is held.
        if (preloadListener != null) {
            if (ads != null && ads.size() > 0) {
                for (AppLovinIncentivizedInterstitial ad : ads.values()) {
                    if (ad != null && ad.isAdReadyToDisplay()) {
                        preloadListener.onAwardVideoLoaded(name());
                    }
                }
            } else {
                preloadListener.onAwardVideoLoaded(name());
            }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        TGSDKUtil.debug("applovin failedToReceiveAd : " + errorCode);

        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), "applovin failedToReceiveAd : " + errorCode);
        }
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public String name() {
        return "applovin";
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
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
    public String platformId() {
        return "6";
    }

}
