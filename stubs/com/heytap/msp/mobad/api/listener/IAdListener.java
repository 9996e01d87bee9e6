/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): what a banner or an
 * interstitial tells its app.
 */
package com.heytap.msp.mobad.api.listener;

public interface IAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String message);

    void onAdFailed(int code, String message);

    void onAdClick();

    void onAdClose();
}
