/*
 * Serves as the base for adapter tests: it holds one adapter and a listener that records its
 * callbacks without printing. preload and show idle the main looper after each call. start must
 * run first, since it builds the configuration and the activity and sets the listeners.
 */
package adlayer;

import android.app.Activity;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Map;

/**
 * The core's calls on one TGSDK adapter, as the adapter tests make them.
 */
abstract class AdapterCase<A extends ITGSDKAD> {

    protected final AppSide app = new AppSide(null);
    protected final A adapter;
    /**
     * The map is mutable, so a test can change parameters before start, which copies it into the
     * new TGSDKAD.
     */
    protected final Map<String, String> sgpromo = AppSide.sgpromo();
    protected TGSDKAD ad;
    protected Activity activity;

    AdapterCase(A adapter) {
        this.adapter = adapter;
    }

    protected void start() {
        ad = new TGSDKAD(sgpromo);
        activity = AppSide.start(ad);
        adapter.setADListener(app);
        adapter.setADMonitorListener(app);
    }

    protected void preload(TGAdType type) {
        adapter.preload(activity, ad, AppSide.config(type, "preload"), app);
        AppSide.idle();
    }

    protected void show(TGSDKADConfig config) {
        adapter.show(activity, ad, config);
        AppSide.idle();
    }
}
