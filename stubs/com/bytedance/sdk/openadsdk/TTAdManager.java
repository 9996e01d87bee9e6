/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): the maker of ad
 * loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
