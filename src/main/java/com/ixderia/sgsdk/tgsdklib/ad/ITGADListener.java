/*
 * Callbacks an adapter gives the app about a shown ad: success, failure with an error, click, and
 * close with its award flag.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {

    void onShowSuccess(String scene, String name);

    void onShowFailed(String scene, String name, String error);

    void onADClick(String scene, String name);

    void onADClose(String scene, String name, boolean award);
}
