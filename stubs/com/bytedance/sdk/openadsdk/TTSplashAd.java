/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): a loaded splash.
 * Its placeholder view shows once the app listens to it, and its time is over three seconds later.
 */
package com.bytedance.sdk.openadsdk;

import adstandin.AdPlaceholder;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;

    TTSplashAd(Context context, String codeId) {
        view = AdPlaceholder.view(context, "穿山甲 开屏广告 " + codeId, 0xffc62828);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
            }
        });
        AdPlaceholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, AdPlaceholder.SPLASH_MILLIS);
    }
}
