/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not to be had here. The engine
 * would put its GL game view on screen; this puts a plain view in its place, so that the shell's
 * code can add its own views above it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        setContentView(gameView);
    }
}
