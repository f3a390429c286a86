/*
 * Sets the contract between the core and each ad-network adapter: identity, set-up checks,
 * loading, showing, cleanup, and forwarding of the host activity's lifecycle and result callbacks.
 * As the example and AdapterCase use it, the listeners are set first. Then preload runs with a
 * config per ad type, couldShow asks whether that type is ready, and show displays it. closeBanner
 * removes a banner that was shown.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * What the core calls on each ad-network adapter.
 */
public interface ITGSDKAD {

    String version();

    String name();

    String platformId();

    boolean checkParams(TGSDKAD ad);

    boolean checkADSDK(TGSDKAD ad);

    void init(TGSDKAD ad);

    void preload(Activity activity, TGSDKAD ad, TGSDKADConfig config, ITGPreloadListener listener);

    void reloadAd(Activity activity, TGSDKAD ad);

    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);

    boolean couldShow(TGSDKADConfig config);

    void setADListener(ITGADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void show(Activity activity, TGSDKAD ad, TGSDKADConfig config);

    void cleanCache();

    void closeBanner();

    void back(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
