/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): an interstitial. A load with
 * an empty slot id fails; a loaded one shows in a dialog when asked.
 */
package com.heytap.msp.mobad.api.ad;

import adstandin.AdPlaceholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request, unlike the OPPO SDK; only an empty slot id fails, and any other id
     * loads at once on the main thread.
     */
    public void loadAd() {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(10001, "interstitial slot id is empty");
                    return;
                }
                loaded = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            listener.onAdFailed(10002, "interstitial is not loaded");
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(AdPlaceholder.view(activity, "OPPO 插屏广告 " + posId, Color.rgb(0x6a, 0x1b, 0x9a)));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
    }
}
