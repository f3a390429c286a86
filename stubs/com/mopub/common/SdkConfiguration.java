/*
 * Stand-in for the MoPub SDK (ad service, not rebuilt): the set-up configuration.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

public class SdkConfiguration {

    private final String adUnitId;
    /**
     * Log level, legitimate-interest flag and network configurations are only stored here; unlike
     * MoPub, which applies them at set-up, nothing reads them.
     */
    private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.INFO;
    private boolean legitimateInterestAllowed = false;
    private final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();

    private SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {

        private final SdkConfiguration configuration;

        public Builder(String adUnitId) {
            configuration = new SdkConfiguration(adUnitId);
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            configuration.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            configuration.legitimateInterestAllowed = allowed;
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> configuration) {
            this.configuration.mediatedNetworkConfigurations.put(adapterConfigurationClass, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return configuration;
        }
    }
}
