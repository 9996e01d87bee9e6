/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): its set-up, which has nothing
 * to set up here.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;

public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        if (params.debug) {
            System.out.println("oppo ad sdk init, app id " + appId);
        }
    }
}
