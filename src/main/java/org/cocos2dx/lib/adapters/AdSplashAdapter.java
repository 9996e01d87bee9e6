package org.cocos2dx.lib.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.filter.Ration;

/**
 * Base for splash adapters: show the ration's splash ad, then open nextClass.
 */
public abstract class AdSplashAdapter {

    /**
     * adLayout hosts the ad; nextClass is the activity that opens once the splash ends or fails.
     */
    public abstract void showSplash(Ration ration, Class<Activity> nextClass, RelativeLayout adLayout);
}
