/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): a splash, requested when it is
 * made. An empty slot id fails; otherwise the placeholder covers the activity for three seconds
 * and is then dismissed.
 */
package com.heytap.msp.mobad.api.ad;

import adstandin.AdPlaceholder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener,
                    final SplashAdParams params) {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(10001, "splash slot id is empty");
                    return;
                }
                final View view = AdPlaceholder.view(activity, "OPPO 开屏广告 " + params.desc, Color.rgb(0xe6, 0x51, 0x00));
                activity.addContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                AdPlaceholder.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onAdDismissed();
                    }
                }, AdPlaceholder.SPLASH_MILLIS);
            }
        });
    }
}
