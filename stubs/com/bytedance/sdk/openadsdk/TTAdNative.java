/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): the ad loader. It
 * answers on the main thread: an empty slot id fails, otherwise one ad is handed over.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_SLOT = 40004;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, "穿山甲 广告 ", 0xff00897b);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, "穿山甲 插屏广告 ", 0xff4527a0);
    }

    private void loadExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener,
                               final String word, final int color) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(ERROR_NO_SLOT, "code id is empty");
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(
                        new TTNativeExpressAd(context, word + adSlot.getCodeId(), color)));
            }
        });
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(ERROR_NO_SLOT, "code id is empty");
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context, adSlot.getCodeId()));
            }
        });
    }

    // The plain view that stands for an ad's creative.
    static TextView placeholder(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
