/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): set-up callback.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
