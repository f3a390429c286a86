/*
 * Robolectric tests drive one Facebook Audience Network adapter through AdapterCase, checking the
 * ordered callback lines from app.take() after preload and show. They cover the required placement
 * parameter and rewarded and interstitial video play. They also cover show failures before
 * loading, fallback to the generic placement id, retry after a load error, and banner size,
 * refresh, time-out and close.
 */
package adlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.ixderia.sgsdk.adsdk.TGSDKADFacebook;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADFacebookTest extends AdapterCase<TGSDKADFacebook> {

    public TGSDKADFacebookTest() {
        super(new TGSDKADFacebook());
    }

    @Test
    public void checkParamsNeedsThePlacementId() {
        // The check passes with FacebookPlacementId present. After removing it and running start()
        // again, it fails and logs the missing key under TGSDK.
        start();
        assertTrue(adapter.checkParams(ad));
        sgpromo.remove("FacebookPlacementId");
        start();
        assertFalse(adapter.checkParams(ad));
        assertTrue(AppSide.logged("TGSDK", "facebook lack of param [FacebookPlacementId]"));
    }

    @Test
    public void rewardedAdPlaysClosesWithTheRewardAndFetchesTheNext() {
        start();
        preload(TGAdType.TGAdType3rdAward);
        // The first preload also initialises Audience Network for the activity.
        assertTrue(AudienceNetworkAds.isInitialized(activity));
        assertEquals(Collections.singletonList("onAwardVideoLoaded"), app.take());

        show(AppSide.config(TGAdType.TGAdType3rdAward, "scene"));
        // Unlike the AppLovin adapter, a separate onADAward true comes before the close, and the
        // next rewarded ad is fetched after it.
        assertEquals(Arrays.asList("onShowSuccess scene", "onADClick scene", "onADComplete scene", "onADAward true",
                "onADClose scene true", "onAwardVideoLoaded"), app.take());
    }

    @Test
    public void showBeforeLoadedFails() {
        start();
        show(AppSide.config(TGAdType.TGAdType3rdAward, "scene"));
        show(AppSide.config(TGAdType.TGAdType3rdVideo, "scene"));
        show(AppSide.config(TGAdType.TGAdType3rdBanner, "scene"));
        // Each of the three types fails with the same line when shown with nothing loaded.
        assertEquals(Collections.nCopies(3, "onShowFailed scene Facebook AD show return false"), app.take());
    }

    @Test
    public void placementIdsFallBackToTheGenericOne() {
        // With the type-specific ids removed, rewarded and banner fall back to the generic
        // "111_placement". The interstitial has no fallback and cannot show.
        sgpromo.remove("FacebookRewardedPlacementId");
        sgpromo.remove("FacebookBannerPlacementId");
        sgpromo.remove("FacebookInterstitialPlacementId");
        start();
        preload(TGAdType.TGAdType3rdAward);
        assertTrue(AppSide.logged("TGSDK", "Facebook Reward AD onAdLoaded: 111_placement"));
        preload(TGAdType.TGAdType3rdVideo);
        assertFalse("no fallback for the interstitial", adapter.couldShow(AppSide.config(TGAdType.TGAdType3rdVideo, "check")));
        preload(TGAdType.TGAdType3rdBanner);
        show(AppSide.config(TGAdType.TGAdType3rdBanner, "banner"));
        assertEquals("111_placement", AppSide.<AdView>bannerView(activity).getPlacementId());
        adapter.closeBanner();
    }

    @Test
    public void loadErrorLetsTheNextPreloadRetry() {
        start();
        preload(TGAdType.TGAdType3rdAward);
        // The second preload finds the ad already held and fetches nothing, so only one loaded
        // line appears.
        preload(TGAdType.TGAdType3rdAward);
        assertEquals("a held id is not fetched again", Collections.singletonList("onAwardVideoLoaded"), app.take());

        // A second adapter is used because the first still holds its ad. It reports to the same
        // recorder.
        TGSDKADFacebook second = new TGSDKADFacebook();
        second.setADMonitorListener(app);
        // Offline, the load errors under the rewarded id 111_rewarded. The error leaves the
        // adapter free to fetch, so the online preload loads.
        AppSide.setOnline(false);
        second.preload(activity, ad, AppSide.config(TGAdType.TGAdType3rdAward, "preload"), app);
        AppSide.idle();
        AppSide.setOnline(true);
        second.preload(activity, ad, AppSide.config(TGAdType.TGAdType3rdAward, "preload"), app);
        AppSide.idle();
        assertEquals(Arrays.asList("onADFetchFailed Facebook Reward AD onError: 111_rewarded, 1000 - Network Error",
                "onAwardVideoLoaded"), app.take());
    }

    @Test
    public void interstitialVideoPlaysAndFetchesTheNext() {
        start();
        preload(TGAdType.TGAdType3rdVideo);
        assertEquals(Collections.singletonList("onInterstitialVideoLoaded"), app.take());

        show(AppSide.config(TGAdType.TGAdType3rdVideo, "scene"));
        assertEquals(Arrays.asList("onShowSuccess scene", "onADClick scene", "onADComplete scene",
                "onADClose scene false", "onInterstitialVideoLoaded"), app.take());
    }

    @Test
    public void bannerShowsInItsSizeRefreshesReportsClicksAndCloses() {
        start();
        preload(TGAdType.TGAdType3rdBanner);
        TGSDKADConfig config = AppSide.config(TGAdType.TGAdType3rdBanner, "banner");
        config.bannerType = TGSDKADConfig.TGBannerType.TGBannerLarge;
        show(config);
        AdView banner = AppSide.bannerView(activity);
        // The large banner type gives the view a minimum height of 90.
        assertEquals(90, banner.getMinimumHeight());
        banner.performClick();
        AppSide.idle();
        assertEquals(Arrays.asList("onShowSuccess banner", "onADClick banner"), app.take());

        // As with the AppLovin banner, nothing is reported after 29 refresh units and one new
        // success by 31.
        AppSide.idleThread("facebookRefresh", 29);
        assertEquals(Collections.emptyList(), app.take());
        AppSide.idleThread("facebookRefresh", 2);
        assertEquals(Collections.singletonList("onShowSuccess banner"), app.take());

        adapter.closeBanner();
        // A click on the closed banner and 60 refresh units yield only the close.
        banner.performClick();
        AppSide.idleThread("facebookRefresh", 60);
        assertEquals(Collections.singletonList("onADClose banner false"), app.take());
    }

    @Test
    public void bannerClosedWhileARefreshIsPostedIsNotReloaded() {
        start();
        preload(TGAdType.TGAdType3rdBanner);
        show(AppSide.config(TGAdType.TGAdType3rdBanner, "banner"));
        app.take();
        // A refresh is left queued when the banner closes, and it must not load again, so idle
        // yields only the close.
        AppSide.runThread("facebookRefresh", 31);
        adapter.closeBanner();
        AppSide.idle();
        assertEquals(Collections.singletonList("onADClose banner false"), app.take());
    }

    @Test
    public void bannerReportsTimeOutAndLoadFailure() {
        start();
        preload(TGAdType.TGAdType3rdBanner);
        // Calling adapter.show directly and advancing only the refresh thread by 6 units gives a
        // time-out and then the late success.
        adapter.show(activity, ad, AppSide.config(TGAdType.TGAdType3rdBanner, "banner"));
        AppSide.idleThread("facebookRefresh", 6);
        assertEquals(Arrays.asList("onShowFailed banner Time out", "onShowSuccess banner"), app.take());
        adapter.closeBanner();
        app.take();

        AppSide.setOnline(false);
        show(AppSide.config(TGAdType.TGAdType3rdBanner, "banner"));
        // Offline, the load fails with Network Error, and 60 refresh units add no further line.
        AppSide.idleThread("facebookRefresh", 60);
        assertEquals(Collections.singletonList("onShowFailed banner Network Error"), app.take());
        adapter.closeBanner();
    }
}
