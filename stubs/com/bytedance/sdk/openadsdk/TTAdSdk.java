/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): its set-up, which
 * answers at once, and its ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        System.out.println("csj ad sdk init, app id " + config.appId + ", app " + config.appName);
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
