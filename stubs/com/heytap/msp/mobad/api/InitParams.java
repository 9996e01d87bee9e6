/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): the SDK's set-up options.
 */
package com.heytap.msp.mobad.api;

public class InitParams {
    boolean debug;

    public static class Builder {
        private final InitParams params = new InitParams();

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setUseOtherModels(boolean useOtherModels) {
            return this;
        }

        public InitParams build() {
            return params;
        }
    }
}
