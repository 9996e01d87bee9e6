/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): the ad loader. It
 * answers on the main thread: an empty slot id fails, otherwise one ad is handed over.
 */
package com.bytedance.sdk.openadsdk;

import adstandin.AdPlaceholder;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NO_SLOT = 40004;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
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
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(
                        new TTNativeExpressAd(context, word + adSlot.getCodeId(), color)));
            }
        });
    }

    /**
     * Ignores the timeout and never calls onTimeout, unlike the CSJ SDK, which reports a splash
     * that does not load in time.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, adSlot.getCodeId()));
            }
        });
    }

    /**
     * Makes no network request, unlike the CSJ SDK; only an empty code id fails.
     */
    private static void answer(final AdSlot adSlot, final ErrorListener listener, final Runnable load) {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(ERROR_NO_SLOT, "code id is empty");
                } else {
                    load.run();
                }
            }
        });
    }
}
