/*
 * Runs one scripted session of the ad layer under Robolectric. run sets up the app's ad
 * configuration and start-up through AppSide and passes two TGSDK adapters through play. It then
 * takes the four union helpers through initialisation, fetch, show and a feed fetch. Each AppSide
 * listener has a prefix, so every callback prints as one labelled line. Work posted to the main
 * looper runs only at the AppSide.idle calls, so the script idles between steps, and it ends by
 * printing the tracker lines found in the log.
 */
package adlayer;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixderia.sgsdk.adsdk.TGSDKADApplovin;
import com.ixderia.sgsdk.adsdk.TGSDKADFacebook;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.FacebookHelper;
import com.lannevel.union.sdk.helper.LoveHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plays the app's part once, with the stand-in ad networks, and prints every callback it hears.
 * Start: mvn -q -Pexample test -Dtest=AdLayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerExample {

    @Test
    public void run() {
        // The ad configuration copies the SGPROMO map, and its flow map gets one reward placement
        // under the key "applovin", matching the adapter name that TGSDKADFlow keys its lists by.
        TGSDKAD ad = new TGSDKAD(AppSide.sgpromo());
        TGSDKADFlow.AdFlow flow = new TGSDKADFlow.AdFlow();
        flow.placement = "flow-reward-zone";
        flow.type = TGAdType.TGAdType3rdAward;
        ad.adflow = new TGSDKADFlow();
        ad.adflow.adflow.put("applovin", Collections.singletonList(flow));
        // The privacy answers are static and debugEnv sits on the TGSDK singleton, so these values
        // hold for every adapter and helper used later in the same process.
        TGSDK.setUserGDPRConsentStatus("yes");
        TGSDK.setIsAgeRestrictedUser("yes");
        TGSDK.getInstance().debugEnv = true;
        Activity activity = AppSide.start(ad);

        // AppSide.idleThread looks up this thread name among the live HandlerThreads to run one
        // banner refresh.
        play(activity, ad, new TGSDKADApplovin(), "applovinRefresh", TGAdType.TGAdType3rdAward, TGAdType.TGAdType3rdVideo, TGAdType.TGAdType3rdCP);
        play(activity, ad, new TGSDKADFacebook(), "facebookRefresh", TGAdType.TGAdType3rdAward, TGAdType.TGAdType3rdVideo);

        System.out.println("-- union helpers");
        // One listener per helper keeps their printed lines apart; each listener is passed in both
        // listener positions of the fetch calls.
        AppSide admob = new AppSide("AdmobHelper");
        AppSide facebook = new AppSide("FacebookHelper");
        AppSide love = new AppSide("LoveHelper");
        AppSide mopub = new AppSide("MoPubHelper");
        System.out.println("MoPubHelper: (mistake) fetch with a null slot");
        MoPubHelper.fetchRewardAd(null, mopub, mopub, "example", "uuid-0");
        AdmobHelper.initSdk(activity, true);
        FacebookHelper.initSdk(activity, true);
        LoveHelper.initSdk(activity, true);
        MoPubHelper.initSdk(activity, true);
        AppSide.idle();
        System.out.println("AdmobHelper: fetch from a unit with no fill, the backup chain takes it");
        // backupCallError is false, so AppSide answers isCallError with false; under
        // BackupListener's rule, that lets a failed source hand the request on through
        // onBackupList.
        AdmobHelper.fetchRewardAd(new UnionAdSlot(1, ""), admob, admob, "example", "uuid-1");
        AppSide.idle();
        AdmobHelper.fetchRewardAd(new UnionAdSlot(1, "admob-reward"), admob, admob, "example", "uuid-1");
        FacebookHelper.fetchRewardAd(new UnionAdSlot(2, "222_rewarded"), facebook, facebook, "uuid-2");
        LoveHelper.fetchRewardAd(new UnionAdSlot(3, "love-reward-zone"), love, love, "example", "uuid-3");
        MoPubHelper.fetchRewardAd(new UnionAdSlot(4, "mopub-reward-unit"), mopub, mopub, "example", "uuid-4");
        AppSide.idle();
        System.out.println("AdmobHelper: couldShow " + AdmobHelper.couldShow("admob-reward", "uuid-1")
                + ", MoPubHelper: couldShow " + MoPubHelper.couldShow("example", "mopub-reward-unit"));
        // rewardAds holds the ads that AppSide.onLoad stored, each already given the same listener
        // for its show callbacks; idling after each show lets those callbacks arrive before the
        // next ad is shown.
        for (AppSide helper : Arrays.asList(admob, facebook, love, mopub)) {
            for (UnionRewardVideoAd rewardAd : helper.rewardAds) {
                rewardAd.showRewardVideoAd(activity);
                AppSide.idle();
            }
        }
        System.out.println("AdmobHelper: couldShow " + AdmobHelper.couldShow("admob-reward", "uuid-1")
                + ", MoPubHelper: couldShow " + MoPubHelper.couldShow("example", "mopub-reward-unit"));
        AdmobHelper.fetchFeedAd(new UnionAdSlot(5, "admob-native"), new ArrayList<>(), admob, admob, "example");
        AppSide.idle();
        // UnionAdTracker logs under tag UAD_LOG with the prefix "track ", which is six characters,
        // so substring(6) leaves each line starting with the event name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UAD_LOG")) {
            if (item.msg.startsWith("track ")) {
                System.out.println("UnionAdTracker: " + item.msg.substring(6));
            }
        }
    }

    /**
     * The core's calls for one adapter: check, preload, couldShow and show each type, then the
     * banner with a click, one refresh and its close.
     */
    private static void play(Activity activity, TGSDKAD ad, ITGSDKAD adapter, String refreshThread, TGAdType... types) {
        String name = adapter.name();
        AppSide app = new AppSide(name);
        System.out.println("-- " + name + " " + adapter.version() + ": checkParams " + adapter.checkParams(ad));
        adapter.setADListener(app);
        adapter.setADMonitorListener(app);
        if (name.equals("applovin")) {
            System.out.println(name + ": (mistake) show an interstitial before any preload");
            adapter.show(activity, ad, AppSide.config(TGAdType.TGAdType3rdCP, "early"));
        }
        // The list is copied into an ArrayList because the one from Arrays.asList is fixed-size
        // and add would throw UnsupportedOperationException; the banner is added only for preload
        // and couldShow and is shown on its own below.
        List<TGAdType> all = new ArrayList<>(Arrays.asList(types));
        all.add(TGAdType.TGAdType3rdBanner);
        for (TGAdType type : all) {
            adapter.preload(activity, ad, AppSide.config(type, "preload"), app);
        }
        // All preloads are issued before a single idle, so their load callbacks arrive together.
        AppSide.idle();
        for (TGAdType type : all) {
            System.out.println(name + ": couldShow " + type + " " + adapter.couldShow(AppSide.config(type, "check")));
        }
        for (TGAdType type : types) {
            adapter.show(activity, ad, AppSide.config(type, type.name()));
            AppSide.idle();
        }
        adapter.reloadAd(activity, ad);
        AppSide.idle();
        TGSDKADConfig banner = AppSide.config(TGAdType.TGAdType3rdBanner, "banner");
        adapter.show(activity, ad, banner);
        AppSide.idle();
        // TGSDKAD.setBannerView adds banners with addContentView, which appends them as the last
        // child of this content view, so the click goes to that child.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        AppSide.idle();
        // With the 30 that AppSide.config sets, the refresh thread's clock moves 31 seconds, one
        // past the period, so a refresh due at 30 s can run.
        System.out.println(name + ": " + banner.bannerInterval + " s later");
        AppSide.idleThread(refreshThread, banner.bannerInterval + 1);
        AppSide.idle();
        adapter.closeBanner();
        AppSide.idle();
    }
}
