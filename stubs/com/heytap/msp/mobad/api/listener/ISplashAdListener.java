/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): what a splash tells its app.
 */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow(String message);

    void onAdShow();

    void onAdDismissed();

    void onAdFailed(int code, String message);

    void onAdFailed(String message);

    void onAdClick();
}
