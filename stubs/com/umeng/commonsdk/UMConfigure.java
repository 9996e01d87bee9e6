/*
 * Stand-in for Umeng's analytics set-up (the served one fails the JVM's verifier). It only prints
 * that it was called.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
        System.out.println("UMConfigure init " + context.getPackageName());
    }
}
