/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): SDK settings.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {

    public static void turnOnSDKDebugger(Context context) {
        Log.d("AudienceNetworkAds", "SDK debugger on");
    }
}
