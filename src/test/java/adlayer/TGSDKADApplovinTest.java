/*
 * Robolectric tests drive one AppLovin adapter through the AdapterCase harness and compare the
 * callback lines read with app.take() as exact ordered lists. Each test calls start() before any
 * adapter call. preload and show then drive the adapter. AppSide.idle(), idleThread and runThread
 * move queued work forward before results are read, and the latter two step the named banner
 * refresh thread by a count of units. The tests cover parameter checks, rewarded, interstitial and
 * banner play, failures, flow placements, privacy settings and the reward flag.
 */
package adlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.ixderia.sgsdk.adsdk.TGSDKADApplovin;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADApplovinTest extends AdapterCase<TGSDKADApplovin> {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own TGSDKADApplovin
     * instance.
     */
    public TGSDKADApplovinTest() {
        super(new TGSDKADApplovin());
    }

    /**
     * Uses the fixed scene name "scene", which is why the expected lines end with it. Tests that
     * need another scene name build the config themselves.
     */
    private void show(TGAdType type) {
        show(AppSide.config(type, "scene"));
    }

    @Test
    public void checkParamsNeedsTheSdkKeyAndTheDeclaredActivity() {
        start();
        // With the SDK key present and the interstitial activity declared, the check passes.
        // Removing only that activity from the shadow package manager makes it fail.
        assertTrue(adapter.checkParams(ad));
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, "com.applovin.adview.AppLovinInterstitialActivity"));
        assertFalse(adapter.checkParams(ad));

        // The key is then removed and start() runs again. The check then fails and logs the
        // missing parameter under the TGSDK tag.
        sgpromo.remove("ApplovinSDKKey");
        start();
        assertFalse(adapter.checkParams(ad));
        assertTrue(AppSide.logged("TGSDK", "applovin lack of param [ApplovinSDKKey]"));
    }

    @Test
    public void rewardedAdPlaysAndClosesWithTheReward() {
        start();
        preload(TGAdType.TGAdType3rdAward);
        // One preload yields exactly one loaded line. couldShow uses a separate "check" scene, and
        // no line for it shows up in the next take().
        assertEquals(Collections.singletonList("onAwardVideoLoaded"), app.take());
        assertTrue(adapter.couldShow(AppSide.config(TGAdType.TGAdType3rdAward, "check")));

        show(TGAdType.TGAdType3rdAward);
        // A rewarded play closes with true and is followed by a fresh onAwardVideoLoaded, so the
        // next ad is loaded after the close.
        assertEquals(Arrays.asList("onShowSuccess scene", "onADClick scene", "onADComplete scene", "onADClose scene true",
                "onAwardVideoLoaded"), app.take());
    }

    @Test
    public void showBeforePreloadReportsNotReady() {
        start();
        for (TGAdType type : TGAdType.values()) {
            show(type);
        }
        // With nothing preloaded, every TGAdType value fails the same way. The test expects five
        // identical lines, one per value.
        assertEquals(Collections.nCopies(5, "onShowFailed scene applovin not ready"), app.take());
    }

    @Test
    public void reloadAdPreloadsAgainWhatFailed() {
        start();
        // Offline, the fetch fails with -103 and is reported once as a fetch failure.
        AppSide.setOnline(false);
        preload(TGAdType.TGAdType3rdAward);
        assertEquals(Collections.singletonList("onADFetchFailed applovin failedToReceiveAd : -103"), app.take());

        AppSide.setOnline(true);
        // reloadAd retries the failed load once online, and AppSide.idle() lets it finish before
        // the lines are read.
        adapter.reloadAd(activity, ad);
        AppSide.idle();
        assertEquals(Collections.singletonList("onAwardVideoLoaded"), app.take());
    }

    @Test
    public void interstitialVideoPlaysThenLoadsTheNext() {
        start();
        preload(TGAdType.TGAdType3rdVideo);
        assertEquals(Collections.singletonList("onInterstitialVideoLoaded"), app.take());

        show(TGAdType.TGAdType3rdVideo);
        // Unlike the rewarded case, onADComplete appears twice and the close carries false.
        assertEquals(Arrays.asList("onShowSuccess scene", "onADClick scene", "onADComplete scene", "onADComplete scene",
                "onADClose scene false", "onInterstitialVideoLoaded"), app.take());
    }

    @Test
    public void interstitialPlaysForCpAndPopThenLoadsTheNext() {
        start();
        preload(TGAdType.TGAdType3rdCP);
        assertEquals(Collections.singletonList("onInterstitialLoaded"), app.take());

        // Preloading as CP and showing as Pop play the same interstitial, so an ad loaded for one
        // type serves the other. The next interstitial loads after the close.
        show(TGAdType.TGAdType3rdPop);
        assertEquals(Arrays.asList("onShowSuccess scene", "onADClick scene", "onADComplete scene", "onADClose scene false",
                "onInterstitialLoaded"), app.take());
    }

    @Test
    public void bannerShowsRefreshesReportsClicksAndCloses() {
        start();
        preload(TGAdType.TGAdType3rdBanner);
        show(TGAdType.TGAdType3rdBanner);
        View banner = AppSide.bannerView(activity);
        // The click is only reported after AppSide.idle(), after the show success.
        banner.performClick();
        AppSide.idle();
        assertEquals(Arrays.asList("onShowSuccess scene", "onADClick scene"), app.take());
        // While a banner is on screen, couldShow for a banner is false.
        assertFalse(adapter.couldShow(AppSide.config(TGAdType.TGAdType3rdBanner, "check")));

        // Refresh timing: after 29 refresh units nothing is reported, and after two more (31 in
        // all) a new onShowSuccess appears. So one refresh falls after 29 and by 31.
        AppSide.idleThread("applovinRefresh", 29);
        assertEquals(Collections.emptyList(), app.take());
        AppSide.idleThread("applovinRefresh", 2);
        assertEquals(Collections.singletonList("onShowSuccess scene"), app.take());

        // After closeBanner, neither a click on the old view nor 60 more refresh units report
        // anything beyond the single close.
        adapter.closeBanner();
        banner.performClick();
        AppSide.idleThread("applovinRefresh", 60);
        assertEquals(Collections.singletonList("onADClose scene false"), app.take());
    }

    @Test
    public void bannerRefreshSurvivesAnInterstitialAndStopsOnClose() {
        start();
        preload(TGAdType.TGAdType3rdBanner);
        preload(TGAdType.TGAdType3rdCP);
        // The banner uses scene "banner" so its lines stay apart from the interstitial's. The
        // take() that follows discards the lines of both shows.
        show(AppSide.config(TGAdType.TGAdType3rdBanner, "banner"));
        show(TGAdType.TGAdType3rdCP);
        app.take();
        // Refreshing goes on after an interstitial was shown over the banner, so by 31 units a new
        // banner success arrives.
        AppSide.idleThread("applovinRefresh", 31);
        assertEquals(Collections.singletonList("onShowSuccess banner"), app.take());

        // runThread brings the refresh thread to its next refresh, which the assertion message
        // describes as posted. Closing then has to drop it, so only the close appears.
        AppSide.runThread("applovinRefresh", 31);
        adapter.closeBanner();
        AppSide.idleThread("applovinRefresh", 60);
        assertEquals("closed while a refresh was posted", Collections.singletonList("onADClose banner false"), app.take());
    }

    @Test
    public void bannerReportsTimeOutAndLoadFailure() {
        start();
        preload(TGAdType.TGAdType3rdBanner);
        // adapter.show is called directly rather than through the show helper. Advancing only the
        // refresh thread by 6 units then gives a time-out failure first and the same banner's late
        // success after it.
        adapter.show(activity, ad, AppSide.config(TGAdType.TGAdType3rdBanner, "scene"));
        AppSide.idleThread("applovinRefresh", 6);
        assertEquals(Arrays.asList("onShowFailed scene Time out", "onShowSuccess scene"), app.take());
        adapter.closeBanner();
        AppSide.idle();
        // Discards the close so the offline case starts from an empty list.
        app.take();

        // Offline, the banner load fails with -103. This is reported as a show failure with its
        // own prefix, and no success follows within 6 units.
        AppSide.setOnline(false);
        show(TGAdType.TGAdType3rdBanner);
        AppSide.idleThread("applovinRefresh", 6);
        assertEquals(Collections.singletonList("onShowFailed scene Applovin Banner failedToReceiveAd : -103"), app.take());
        adapter.closeBanner();
        AppSide.idle();
    }

    @Test
    public void showCountPicksTheFlowPlacement() {
        start();
        // There are two flow entries for "applovin" and one earlier recorded show. The placement
        // index follows the show count, so a count of 1 picks "flow-1".
        ad.adflow = new TGSDKADFlow();
        ad.adflow.adflow.put("applovin", Arrays.asList(flow("flow-0"), flow("flow-1")));
        TGDatabaseHelper.getInstance().addShowAD("earlier", "applovin");
        preload(TGAdType.TGAdType3rdAward);
        assertEquals("flow-1", adapter.checkPrice(AppSide.config(TGAdType.TGAdType3rdAward, "check")).placement);
        // Both flow entries are of the rewarded type, so a video config gets no price.
        assertNull(adapter.checkPrice(AppSide.config(TGAdType.TGAdType3rdVideo, "check")));

        // Playing takes the flow ad while the default ad stays ready.
        adapter.show(activity, ad, AppSide.config(TGAdType.TGAdType3rdAward, "scene"));
        assertNull("the flow ad is the one played", adapter.checkPrice(AppSide.config(TGAdType.TGAdType3rdAward, "check")));
        assertTrue("the default ad is kept", adapter.couldShow(AppSide.config(TGAdType.TGAdType3rdAward, "check")));
        // After idle the show is recorded, making two shows. Index 2 lies past the two-entry list,
        // so checkPrice gives null.
        AppSide.idle();
        assertEquals(2, TGDatabaseHelper.getInstance().getShowADTimes());
        assertNull("no flow entry for the third show", adapter.checkPrice(AppSide.config(TGAdType.TGAdType3rdAward, "check")));
    }

    /**
     * Builds a rewarded-type flow entry with only its placement name set.
     */
    private static TGSDKADFlow.AdFlow flow(String placement) {
        TGSDKADFlow.AdFlow flow = new TGSDKADFlow.AdFlow();
        flow.placement = placement;
        flow.type = TGAdType.TGAdType3rdAward;
        return flow;
    }

    @Test
    public void privacyAnswersReachTheNetworkOnFirstPreload() {
        // The answers are set before start(), so the first preload passes them to
        // AppLovinPrivacySettings.
        TGSDK.setUserGDPRConsentStatus("YES");
        TGSDK.setIsAgeRestrictedUser("yes");
        start();
        preload(TGAdType.TGAdType3rdAward);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(activity));

        TGSDK.setUserGDPRConsentStatus("no");
        TGSDK.setIsAgeRestrictedUser("no");
        // A second preload on the same adapter does not apply the new "no" answers. A fresh
        // adapter does, and turns consent off.
        preload(TGAdType.TGAdType3rdAward);
        assertTrue("set up once only", AppLovinPrivacySettings.hasUserConsent(activity));
        new TGSDKADApplovin().preload(activity, ad, AppSide.config(TGAdType.TGAdType3rdAward, "preload"), null);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue("only ever set to true", AppLovinPrivacySettings.isAgeRestrictedUser(activity));
    }

    @Test
    public void rewardFlagIsSetByVerificationAndResetAfterTheClose() {
        start();
        Map<String, String> response = new HashMap<>();
        // Trace: verified then rejected leaves the flag off, so the first close is false. Verified
        // alone gives true. That close resets the flag, so the third close is false.
        adapter.userRewardVerified(null, response);
        adapter.userRewardRejected(null, response);
        adapter.adHidden(null);
        adapter.userRewardVerified(null, response);
        adapter.adHidden(null);
        adapter.adHidden(null);
        List<String> closes = app.take();
        assertEquals(Arrays.asList("onADClose  false", "onADClose  true", "onADClose  false"), closes);
    }
}
