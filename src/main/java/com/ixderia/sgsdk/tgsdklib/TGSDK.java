package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

/**
 * The TGSDK ad core as its adapters see it: the application context, the app's ad configuration,
 * the privacy answers the app gives and the main-thread runner.
 */
public class TGSDK {

    private static final TGSDK instance = new TGSDK();
    private static String userGDPRConsentStatus = "";
    private static String isAgeRestrictedUser = "";

    public boolean debugEnv = false;
    private Context context;
    private TGSDKAD tgsdkad;

    public static TGSDK getInstance() {
        return instance;
    }

    /**
     * The app's start call: keeps the application context and the app's ad configuration.
     */
    public void initialize(Context context, TGSDKAD tgsdkad) {
        this.context = context.getApplicationContext();
        this.tgsdkad = tgsdkad;
    }

    public Context getContext() {
        return context;
    }

    public TGSDKAD getTGSDKAD() {
        return tgsdkad;
    }

    /**
     * Runs at once on the main thread, else posts to the main looper.
     */
    public void runAtUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void setUserGDPRConsentStatus(String status) {
        userGDPRConsentStatus = status;
    }

    public static String getUserGDPRConsentStatus() {
        return userGDPRConsentStatus;
    }

    public static void setIsAgeRestrictedUser(String status) {
        isAgeRestrictedUser = status;
    }

    public static String getIsAgeRestrictedUser() {
        return isAgeRestrictedUser;
    }
}
