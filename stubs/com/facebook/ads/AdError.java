/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): a load error, 1001 no fill or 1000 network error.
 */
package com.facebook.ads;

public class AdError {

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorCode == 1001 ? "No Fill" : "Network Error";
    }
}
