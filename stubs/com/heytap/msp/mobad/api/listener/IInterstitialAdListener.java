/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): what an interstitial tells its app.
 */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener extends IAdListener {
}
