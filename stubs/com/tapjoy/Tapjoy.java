/*
 * Stand-in for the Tapjoy SDK (ad service, not rebuilt): keeps the debug switch it is given.
 */
package com.tapjoy;

public class Tapjoy {

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
