/*
 * Robolectric tests fetch and show rewarded ads through the Admob, Facebook, AppLovin and MoPub
 * helpers, plus Admob feed ads. Each test starts an activity and fetches with a UnionAdSlot
 * carrying a slot id and unit id, some tests after calling a helper's initSdk. It runs queued work
 * with AppSide.idle(), then compares callback lines from app.take() and tracking lines logged
 * under UAD_LOG. An empty unit id or going offline drives the failure paths. A second AppSide
 * checks that overlapping fetches reach their own callers.
 */
package adlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.FacebookHelper;
import com.lannevel.union.sdk.helper.LoveHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;
import com.lannevel.union.sdk.model.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnionHelpersTest {

    /**
     * JUnit makes a new instance per test, so this recorder starts empty in each test.
     */
    private final AppSide app = new AppSide(null);
    private Activity activity;

    @Before
    public void start() {
        activity = AppSide.start(null);
    }

    /**
     * Expects exactly one pending line, onLoad. It removes the first reward ad from app.rewardAds
     * so later calls see only newer ads, shows it, and idles so its callbacks are ready for the
     * next take().
     */
    private void showLoadedAd() {
        assertEquals(Collections.singletonList("onLoad"), app.take());
        app.rewardAds.remove(0).showRewardVideoAd(activity);
        AppSide.idle();
    }

    /**
     * Tracking lines are logged under UAD_LOG as "track " followed by event, source, ids and
     * payload.
     */
    private static boolean tracked(String line) {
        return AppSide.logged("UAD_LOG", "track " + line);
    }

    @Test
    public void admobRewardedAdLoadsAndPlays() {
        AdmobHelper.initSdk(activity, false);
        AppSide.idle();
        AdmobHelper.fetchRewardAd(new UnionAdSlot(7, "gg-unit"), app, app, "from", "p1");
        AppSide.idle();
        // Admob's couldShow is keyed by unit id and payload, and it turns false once the ad has
        // been shown.
        assertTrue(AdmobHelper.couldShow("gg-unit", "p1"));
        showLoadedAd();
        assertEquals(Arrays.asList("onAdShow", "onRewardVerify true", "onVideoComplete", "onAdClose"), app.take());
        assertFalse(AdmobHelper.couldShow("gg-unit", "p1"));
        assertTrue(tracked("reward source=gg slotId=7 unitId=gg-unit payload=p1"));
    }

    @Test
    public void admobShowsEachFetchedAdToItsOwnCaller() {
        AdmobHelper.initSdk(activity, false);
        AppSide.idle();
        AppSide second = new AppSide(null);
        // Two fetches come from different callers. The first ad goes to app, and the second stays
        // ready for its own caller, whose list still holds its onLoad because nothing took it.
        AdmobHelper.fetchRewardAd(new UnionAdSlot(7, "gg-unit"), app, app, "from", "p1");
        AdmobHelper.fetchRewardAd(new UnionAdSlot(8, "gg-other"), second, second, "from", "p2");
        AppSide.idle();
        showLoadedAd();
        assertEquals(Arrays.asList("onAdShow", "onRewardVerify true", "onVideoComplete", "onAdClose"), app.take());
        assertTrue("the second ad is kept", AdmobHelper.couldShow("gg-other", "p2"));
        second.rewardAds.get(0).showRewardVideoAd(activity);
        AppSide.idle();
        assertEquals(Arrays.asList("onLoad", "onAdShow", "onRewardVerify true", "onVideoComplete", "onAdClose"), second.take());
    }

    @Test
    public void admobFailureGoesToTheBackupChainFirst() {
        AdmobHelper.initSdk(activity, false);
        AppSide.idle();
        // An empty unit id with a backup listener hands the slot to the backup chain, reported as
        // onBackupList with source gg.
        AdmobHelper.fetchRewardAd(new UnionAdSlot(7, ""), app, app, "from", "p1");
        AppSide.idle();
        assertEquals(Collections.singletonList("onBackupList gg "), app.take());

        // With backupCallError set, the backup chain fails in turn, giving 60008 with message 3.
        // The offline fetch with no backup then reports 60007 with message 2 straight to the
        // listener.
        app.backupCallError = true;
        AdmobHelper.fetchRewardAd(new UnionAdSlot(7, ""), app, app, "from", "p1");
        AppSide.setOnline(false);
        AdmobHelper.fetchRewardAd(new UnionAdSlot(7, "gg-unit"), app, null, "from", "p1");
        AppSide.idle();
        assertEquals(Arrays.asList("onError 60008 请求Admob激励视频广告失败 3", "onError 60007 请求Admob激励视频广告失败 2"), app.take());
        assertTrue(tracked("error source=gg slotId=7 code=60007 message=3 payload=p1"));
    }

    @Test
    public void admobFeedDeliversEachFetchItsOwnAds() {
        // Each pass fetches for a new slot and expects exactly one feed ad, whose info carries
        // that slot id and names the unit.
        for (int slot = 1; slot <= 2; slot++) {
            AdmobHelper.fetchFeedAd(new UnionAdSlot(slot, "native-unit"), new ArrayList<>(), app, app, "from");
            AppSide.idle();
            assertEquals(1, app.feedAds.size());
            AdInfo adInfo = app.feedAds.remove(0).getAdInfo();
            assertEquals(slot, adInfo.getSlotId());
            assertTrue(adInfo.getTitle().endsWith(" of native-unit"));
            assertTrue(adInfo.getDescription().endsWith(" served for unit native-unit"));
        }
        // Two fetches before one idle still yield one ad each, in request order.
        AdmobHelper.fetchFeedAd(new UnionAdSlot(1, "native-unit"), new ArrayList<>(), app, app, "from");
        AdmobHelper.fetchFeedAd(new UnionAdSlot(2, "native-unit"), new ArrayList<>(), app, app, "from");
        AppSide.idle();
        assertEquals("overlapping fetches", 2, app.feedAds.size());
        assertEquals(1, app.feedAds.get(0).getAdInfo().getSlotId());
        assertEquals(2, app.feedAds.get(1).getAdInfo().getSlotId());
        app.take();

        // A null slot fails with 60001, and an empty unit id fails with -1 and no data.
        AdmobHelper.fetchFeedAd(null, new ArrayList<>(), app, app, "from");
        AdmobHelper.fetchFeedAd(new UnionAdSlot(3, ""), new ArrayList<>(), app, app, "from");
        AppSide.idle();
        assertEquals(Arrays.asList("onError 60001 请求Admob信息流广告错误", "onError -1 请求Admob信息流广告无返回数据 3"), app.take());
    }

    @Test
    public void facebookRewardedAdLoadsAndPlaysOnce() {
        FacebookHelper.initSdk(activity, false);
        // FacebookHelper.fetchRewardAd takes no "from" argument, unlike the other helpers.
        FacebookHelper.fetchRewardAd(new UnionAdSlot(8, "fb-unit"), app, app, "p2");
        AppSide.idle();
        showLoadedAd();
        // No onAdShow line is reported for Facebook, while the impression is tracked.
        assertEquals(Arrays.asList("onRewardVerify true", "onVideoComplete", "onAdClose"), app.take());
        assertTrue(tracked("impress source=fb slotId=8 unitId=fb-unit payload=p2"));

        // A later helper show, with the ad already used, reports onVideoError to the earlier
        // caller.
        FacebookHelper.showRewardVideoAd(activity, null);
        assertEquals(Collections.singletonList("onVideoError"), app.take());
    }

    @Test
    public void facebookErrorCodeFollowsTheNetworkCode() {
        // No initSdk call here. Trace: an empty unit id gets network code 1001 No Fill and maps to
        // 60008. Offline gets 1000 Network Error and maps to 60007. The network code stays in the
        // message.
        FacebookHelper.fetchRewardAd(new UnionAdSlot(8, ""), app, app, "p2");
        AppSide.idle();
        AppSide.setOnline(false);
        FacebookHelper.fetchRewardAd(new UnionAdSlot(8, "fb-unit"), app, app, "p2");
        AppSide.idle();
        assertEquals(Arrays.asList("onError 60008 1001 请求facebook激励视频广告失败 No Fill",
                "onError 60007 1000 请求facebook激励视频广告失败 Network Error"), app.take());
    }

    @Test
    public void appLovinRewardedAdLoadsPlaysAndPreloadsAgainWhenNotReady() {
        LoveHelper.initSdk(activity, false);
        LoveHelper.fetchRewardAd(new UnionAdSlot(9, "lv-zone"), app, app, "from", "p3");
        AppSide.idle();
        // The reward ad is kept before showLoadedAd removes it from the list, so it can be shown
        // again.
        UnionRewardVideoAd rewardAd = app.rewardAds.get(0);
        showLoadedAd();
        // For AppLovin the video completes before the reward is verified, the reverse of Admob.
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onRewardVerify true", "onAdClose"), app.take());

        // Logs are cleared so that the fill line checked below can only come from the second show.
        ShadowLog.clear();
        // Showing the used ad reports nothing but starts a new load, tracked as a fill. The next
        // show then plays in full.
        rewardAd.showRewardVideoAd(activity);
        AppSide.idle();
        assertEquals("nothing shown", Collections.emptyList(), app.take());
        assertTrue("preloaded again", tracked("fill source=lv slotId=9 unitId=lv-zone payload=p3"));
        rewardAd.showRewardVideoAd(activity);
        AppSide.idle();
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onRewardVerify true", "onAdClose"), app.take());
    }

    @Test
    public void appLovinFailureGoesToTheBackupChainThenTheListener() {
        // The same three steps as Admob: the backup chain, then the backup failure with 60008 and
        // 204, then offline with no backup giving 60007 and -103.
        LoveHelper.fetchRewardAd(new UnionAdSlot(9, ""), app, app, "from", "p3");
        AppSide.idle();
        app.backupCallError = true;
        LoveHelper.fetchRewardAd(new UnionAdSlot(9, ""), app, app, "from", "p3");
        AppSide.idle();
        AppSide.setOnline(false);
        LoveHelper.fetchRewardAd(new UnionAdSlot(9, "lv-zone"), app, null, "from", "p3");
        AppSide.idle();
        assertEquals(Arrays.asList("onBackupList lv ", "onError 60008 请求applovin激励视频广告失败 204",
                "onError 60007 请求applovin激励视频广告失败 -103"), app.take());
    }

    @Test
    public void moPubRewardedAdLoadsAndPlaysThroughTapjoyMediation() {
        // initSdk(activity, true) leads to an init tracking line with source tp and code 1.
        MoPubHelper.initSdk(activity, true);
        AppSide.idle();
        assertTrue(tracked("init source=tp code=1 message="));
        MoPubHelper.fetchRewardAd(new UnionAdSlot(10, "mp-unit"), app, app, "from", "p4");
        AppSide.idle();
        // MoPub's couldShow takes the "from" value and the unit id, not a payload.
        assertTrue(MoPubHelper.couldShow("from", "mp-unit"));
        showLoadedAd();
        assertEquals(Arrays.asList("onAdShow", "onAdVideoBarClick", "onVideoComplete", "onRewardVerify true", "onAdClose"), app.take());
        assertFalse(MoPubHelper.couldShow("from", "mp-unit"));

        // An empty unit id goes straight to the listener as 60007 NETWORK_NO_FILL, with no backup
        // step.
        MoPubHelper.fetchRewardAd(new UnionAdSlot(10, ""), app, app, "from", "p4");
        AppSide.idle();
        assertEquals(Collections.singletonList("onError 60007 请求Mopub激励视频广告失败 NETWORK_NO_FILL"), app.take());

        AppSide second = new AppSide(null);
        // Overlapping fetches for two units: second gets only its own onLoad, and app shows its
        // ad. The reward line carries the later payload p6, not p4.
        MoPubHelper.fetchRewardAd(new UnionAdSlot(10, "mp-unit"), app, app, "from", "p6");
        MoPubHelper.fetchRewardAd(new UnionAdSlot(11, "mp-other"), second, second, "from", "p5");
        AppSide.idle();
        assertEquals("overlapping fetches", Collections.singletonList("onLoad"), second.take());
        showLoadedAd();
        assertEquals(Arrays.asList("onAdShow", "onAdVideoBarClick", "onVideoComplete", "onRewardVerify true", "onAdClose"), app.take());
        assertTrue(tracked("reward source=mp slotId=10 unitId=mp-unit payload=p6"));
    }
}
