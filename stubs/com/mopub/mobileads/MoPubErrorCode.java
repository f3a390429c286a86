/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): error codes.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    NO_CONNECTION,
    VIDEO_NOT_AVAILABLE
}
