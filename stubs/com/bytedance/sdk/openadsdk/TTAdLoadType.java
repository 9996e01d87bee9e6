/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): how an ad is loaded.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
