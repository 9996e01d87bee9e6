/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): the SDK's set-up
 * options.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId = "";
    String appName = "";

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Ignored and not kept in the config, whereas the CSJ SDK's builder keeps these options.
         */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
