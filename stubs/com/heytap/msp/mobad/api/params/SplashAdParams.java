/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): a splash request's options.
 */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    public String desc = "";

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public Builder setDesc(String desc) {
            params.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
