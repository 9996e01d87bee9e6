/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): a loaded template
 * ad. render() makes its placeholder view; an interstitial shows it in a dialog.
 */
package com.bytedance.sdk.openadsdk;

import adstandin.AdPlaceholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private final String word;
    private final int color;
    private View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String word, int color) {
        this.context = context;
        this.word = word;
        this.color = color;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, so no dislike callback is ever made, unlike the CSJ SDK.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                view = AdPlaceholder.view(context, word, color);
                // Always reports a fixed 320 by 50 size, where the CSJ SDK reports the rendered
                // size.
                listener.onRenderSuccess(view, 320, 50);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        listener.onAdShow(view, getInteractionType());
    }
}
