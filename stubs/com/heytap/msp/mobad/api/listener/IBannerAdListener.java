/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): what a banner tells its app.
 */
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener extends IAdListener {
}
