/*
 * Stand-in for the OPPO ad SDK (an ad service, not to be had here): the plain view that stands
 * for an ad's creative, and the main thread that the SDK answers on.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

class Placeholder {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static TextView view(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
