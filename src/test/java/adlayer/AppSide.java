/*
 * Plays the app for the example and the tests. Its static helpers set up the SGPROMO parameters,
 * the TGSDK and AdTool start, the network state and configs, and they drive Robolectric's loopers
 * and clock. Each instance is the single listener object handed to adapters and helpers. Every
 * callback goes through on, which appends a line to events and prints it when a prefix is set.
 * Loaded reward and feed ads are also kept so they can be shown later, and take empties the
 * recorded events between steps.
 */
package adlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's part, as the example and the tests play it: its ad configuration, and listeners that
 * note (and, for the example, print) every callback the adapters and helpers give.
 */
public class AppSide implements ITGADListener, ITGADMonitorListener, ITGPreloadListener, BackupListener,
        UnionRewardVideoAd.UnionRewardVideoAdListener, UnionRewardVideoAd.RewardAdInteractionListener,
        UnionFeedAd.UnionFeedAdListener {

    /**
     * A synchronized list, so single add, copy and clear calls from different threads don't
     * interleave inside the list.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled only by the two onLoad methods, in arrival order.
     */
    public final List<UnionRewardVideoAd> rewardAds = new ArrayList<>();
    public final List<UnionFeedAd> feedAds = new ArrayList<>();
    /**
     * What the backup chain answers to isCallError: true once the chain itself has failed.
     */
    public boolean backupCallError = false;
    private final String prefix;

    /**
     * A prefix makes each callback print as one line.
     */
    public AppSide(String prefix) {
        // A null prefix, as AdapterCase uses, records events without printing them.
        this.prefix = prefix;
    }

    private void on(String event) {
        events.add(event);
        if (prefix != null) {
            System.out.println(prefix + ": " + event);
        }
    }

    /**
     * A new mutable map comes back on each call, so one caller's changes never reach another's;
     * TGSDKAD copies it again when built.
     */
    public static Map<String, String> sgpromo() {
        Map<String, String> sgpromo = new HashMap<>();
        sgpromo.put("ApplovinSDKKey", "example-sdk-key");
        sgpromo.put("ApplovinRewardZoneID", "reward-zone");
        sgpromo.put("ApplovinInterstitialZoneID", "interstitial-zone");
        sgpromo.put("ApplovinVideoZoneID", "video-zone");
        sgpromo.put("ApplovinBannerZoneID", "banner-zone");
        sgpromo.put("FacebookPlacementId", "111_placement");
        sgpromo.put("FacebookRewardedPlacementId", "111_rewarded");
        sgpromo.put("FacebookInterstitialPlacementId", "111_interstitial");
        sgpromo.put("FacebookBannerPlacementId", "111_banner");
        return sgpromo;
    }

    /**
     * The app's start: TGSDK and the union core get the application context.
     */
    public static Activity start(TGSDKAD ad) {
        // setup takes the activity through create, start and resume; TGSDK and AdTool each keep
        // only its application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDK.getInstance().initialize(activity, ad);
        Map<String, String> appIds = new HashMap<>();
        // Only the sources "mp" and "tj" get an app id; AdTool.getAppId returns null for any other
        // source.
        appIds.put("mp", "mopub-app-id");
        appIds.put("tj", "tapjoy-app-id");
        AdTool.getAdTool().init(activity, appIds);
        return activity;
    }

    /**
     * Takes the device off the network (the stand-ins then fail every load), or back on.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network reads as offline; online reports a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static TGSDKADConfig config(TGAdType type, String scene) {
        TGSDKADConfig config = new TGSDKADConfig();
        config.type = type;
        config.scene = scene;
        // Every config asks for a banner refresh every 30 seconds, and the example advances the
        // refresh thread by this value plus one.
        config.bannerInterval = 30;
        return config;
    }

    public static void idle() {
        // Runs everything posted to the main looper that is due now; tasks delayed into the future
        // stay queued until the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The banner the adapter put last on the activity's screen.
     */
    public static <T extends View> T bannerView(Activity activity) {
        // If the content view has no children, getChildAt(-1) returns null; the cast is unchecked,
        // so a wrong T surfaces as ClassCastException where the caller uses the result.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) content.getChildAt(content.getChildCount() - 1);
    }

    public static boolean logged(String tag, String message) {
        // The whole message must match exactly; a prefix is not enough.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /**
     * Takes every event heard so far, leaving none.
     */
    public List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /**
     * Moves the clock on, lets the named HandlerThreads run what fell due, then the main looper.
     */
    public static void idleThread(String name, int seconds) {
        runThread(name, seconds);
        idle();
    }

    /**
     * Moves the clock on and lets the named HandlerThreads run what fell due, leaving what they
     * post to the main looper waiting.
     */
    public static void runThread(String name, int seconds) {
        // The clock moves first so that delayed messages on those loopers fall due, and idling
        // each matching thread's looper then runs them. getAllStackTraces lists only live threads,
        // so when no thread has the name, only the clock moves.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && name.equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    @Override
    public void onShowSuccess(String scene, String name) {
        // Only the scene is recorded; the show also adds a row through TGDatabaseHelper, which
        // needs TGSDK started, so getShowADTimes counts the reported shows.
        on("onShowSuccess " + scene);
        TGDatabaseHelper.getInstance().addShowAD(scene, name);
    }

    @Override
    public void onShowFailed(String scene, String name, String error) {
        on("onShowFailed " + scene + " " + error);
    }

    @Override
    public void onADClick(String scene, String name) {
        on("onADClick " + scene);
    }

    @Override
    public void onADClose(String scene, String name, boolean award) {
        on("onADClose " + scene + " " + award);
    }

    @Override
    public void onADFetchFailed(String name, String error) {
        on("onADFetchFailed " + error);
    }

    @Override
    public void onADComplete(String scene, String name) {
        on("onADComplete " + scene);
    }

    @Override
    public void onADAward(boolean award, String name) {
        on("onADAward " + award);
    }

    @Override
    public void onAwardVideoLoaded(String name) {
        on("onAwardVideoLoaded");
    }

    @Override
    public void onInterstitialLoaded(String name) {
        on("onInterstitialLoaded");
    }

    @Override
    public void onInterstitialVideoLoaded(String name) {
        on("onInterstitialVideoLoaded");
    }

    @Override
    public boolean isCallError() {
        // Gives the chain's answer from backupCallError, which is false unless a test sets it.
        return backupCallError;
    }

    @Override
    public void onBackupList(String source, AdInfo adInfo) {
        // Only the source and unit id are recorded; for example, source gg with an empty unit id
        // gives "onBackupList gg " with a trailing space.
        on("onBackupList " + source + " " + adInfo.getUnitId());
    }

    @Override
    public void onError(int code, String message) {
        // One method serves both the reward and the feed fetch listener, since both interfaces
        // declare onError(int, String).
        on("onError " + code + " " + message);
    }

    @Override
    public void onLoad(UnionRewardVideoAd ad) {
        on("onLoad");
        // Sets itself as the interaction listener before storing the ad, so the ad's show
        // callbacks land in the same events list.
        ad.setRewardAdInteractionListener(this);
        rewardAds.add(ad);
    }

    @Override
    public void onLoad(List<UnionFeedAd> ads) {
        // Records a count line and then one line per ad; for example, one ad gives "onLoad 1 ads"
        // and then "feed ad: title / description".
        on("onLoad " + ads.size() + " ads");
        for (UnionFeedAd ad : ads) {
            on("feed ad: " + ad.getAdInfo().getTitle() + " / " + ad.getAdInfo().getDescription());
        }
        feedAds.addAll(ads);
    }

    @Override
    public void onAdShow() {
        on("onAdShow");
    }

    @Override
    public void onAdVideoBarClick() {
        on("onAdVideoBarClick");
    }

    @Override
    public void onAdClose() {
        on("onAdClose");
    }

    @Override
    public void onVideoComplete() {
        on("onVideoComplete");
    }

    @Override
    public void onVideoError() {
        on("onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // Only the verify flag is recorded; the amount and name are dropped.
        on("onRewardVerify " + rewardVerify);
    }
}
