/*
 * Stand-in for the Audience Network SDK (ad service, not rebuilt): SDK set-up.
 */
package com.facebook.ads;

import android.content.Context;

import standin.AdNetwork;

public class AudienceNetworkAds {

    private static boolean initialized = false;

    public interface InitListener {
        void onInitialized(InitResult initResult);
    }

    public static class InitResult {
        public String getMessage() {
            return "Initialized";
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {

        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the real SDK, which may report a failure, this marks the SDK initialized at once
         * and always reports success.
         */
        public void initialize() {
            initialized = true;
            AdNetwork.post(() -> listener.onInitialized(new InitResult()));
        }
    }
}
