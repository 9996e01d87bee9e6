/*
 * Shows the launch screen ahead of the game activity. CommonMgr sets up the background and handles
 * key presses. Once the window gains focus while no privacy policy is showing, FilterMgr shows the
 * splash that leads on to AppActivity.
 */
package cc.teldevex.main;

import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.filter.FilterMgr;

public class SplashActivity extends android.app.Activity {
	@Override
	protected void onCreate(android.os.Bundle sis){
		super.onCreate(sis);
		CommonMgr.initSplashBg(this, AppActivity.class);
	}

    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
		return CommonMgr.onSplashKeyDown(this, keyCode, event);
	}

    @Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(hasFocus && !CommonMgr.isPrivacyPolicyShow(this)) {
			showSpalsh();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

    public void showSpalsh() {
		// This public method checks focus again, so a call made while the window is unfocused does
		// nothing.
		if(hasWindowFocus())
		{
			System.out.println("splash activity show splash  abcabcabc ");
			FilterMgr.showSplash(this, AppActivity.class);
		}

	}
}
