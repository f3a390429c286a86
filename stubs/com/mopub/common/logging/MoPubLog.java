/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): log levels.
 */
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        DEBUG,
        INFO
    }
}
