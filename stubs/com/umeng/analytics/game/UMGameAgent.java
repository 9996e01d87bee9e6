/*
 * Stand-in for Umeng's game analytics, which is not served. It only prints what it is told.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static void init(Context context) {
        System.out.println("UMGameAgent init " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        System.out.println("UMGameAgent onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        System.out.println("UMGameAgent onPause " + context.getClass().getSimpleName());
    }
}
