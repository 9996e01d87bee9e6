/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): a banner. Its view is there at
 * once; a load with an empty slot id fails, otherwise the placeholder creative fills the view.
 */
package com.heytap.msp.mobad.api.ad;

import adstandin.AdPlaceholder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final Activity activity;
    private final String posId;
    private final FrameLayout adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        this.adView = new FrameLayout(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(10001, "banner slot id is empty");
                    return;
                }
                float density = activity.getResources().getDisplayMetrics().density;
                adView.addView(AdPlaceholder.view(activity, "OPPO 广告 " + posId, Color.rgb(0x15, 0x65, 0xc0)),
                        new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }
}
