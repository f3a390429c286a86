/*
 * Checks that an adapter's set-up is in place, and logs a TGSDK warning naming the adapter when it
 * is not: one check wants a non-empty SGPROMO parameter in TGSDK's ad configuration, the other an
 * activity declared in the app's manifest.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

/**
 * Set-up checks shared by the adapters: the app's SGPROMO parameters and its manifest.
 */
public class TGSDKADSDKFactory {

    public static boolean checkADSDKParams(String name, String key) {
        TGSDKAD ad = TGSDK.getInstance().getTGSDKAD();
        // Returns false both when TGSDK has no configuration yet and when the key is absent, since
        // getFromSGPROMO turns a missing value into an empty string.
        if (ad != null && !TextUtils.isEmpty(ad.getFromSGPROMO(key))) {
            return true;
        }
        TGSDKUtil.warning(name + " lack of param [" + key + "]");
        return false;
    }

    public static boolean checkADSDKActivity(String name, String activityClass) {
        Context context = TGSDK.getInstance().getContext();
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(name + " lack of activity [" + activityClass + "] in AndroidManifest.xml");
            return false;
        }
    }
}
