/*
 * Part of the ad SDK stand-ins (OPPO and CSJ, ad services not to be had here): the plain view that
 * stands for an ad's creative, the main thread that the SDKs answer on, and how long a splash shows.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdPlaceholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final long SPLASH_MILLIS = 3000;

    public static TextView view(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
