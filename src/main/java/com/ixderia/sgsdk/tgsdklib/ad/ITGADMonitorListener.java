/*
 * Callbacks that report a failed fetch with its error, a completed ad and an award result.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {

    void onADFetchFailed(String name, String error);

    void onADComplete(String scene, String name);

    void onADAward(boolean award, String name);
}
