/*
 * Fetching rewarded ads through the Admob and MoPub helpers with no initSdk call fails at once.
 * Each fetch reports 60001 to the listener and writes one UAD_LOG tracking line holding code
 * 60006, two in all.
 */
package adlayer;

import static org.junit.Assert.assertEquals;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Runs in a JVM of its own (surefire forks one per class), so no helper is set up yet.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionBeforeInitTest {

    @Test
    public void fetchBeforeInitReports60001AndTracks60006() {
        AppSide app = new AppSide(null);
        AppSide.start(null);
        // The same AppSide object is passed as both listener arguments, so both errors land in one
        // list.
        AdmobHelper.fetchRewardAd(new UnionAdSlot(1, "gg-unit"), app, app, "from", "p");
        MoPubHelper.fetchRewardAd(new UnionAdSlot(2, "mp-unit"), app, app, "from", "p");
        assertEquals(Arrays.asList("onError 60001 请求Admob激励视频广告错误", "onError 60001 请求Mopub激励视频广告错误"), app.take());
        assertEquals(2, ShadowLog.getLogsForTag("UAD_LOG").stream().filter(log -> log.msg.contains(" code=60006 ")).count());
    }
}
