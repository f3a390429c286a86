/*
 * Logs debug and warning messages under the single tag TGSDK through android.util.Log.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

public class TGSDKUtil {

    public static final String TAG = "TGSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }
}
