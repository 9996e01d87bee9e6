/*
 * Shows an opening splash ad from the HeyTap SDK, registered under network type 101 when its
 * SplashAd class is present. showSplash initialises the SDK with the ration's first key, then
 * creates a SplashAd for the fourth key together with a listener and fetch parameters. The
 * listener is what leaves the splash: dismissal moves to nextClass at once, and a failure reported
 * with an error code moves there after a delay. The other callbacks do nothing.
 */
package org.cocos2dx.lib.adapters.oppo;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class AdOppoSplashAdapter extends AdSplashAdapter {

	public static void load(AdRegistry registry) {
		try {
			if (Class.forName("com.heytap.msp.mobad.api.ad.SplashAd") != null) {
				registry.registerSplashClass(networkType(), AdOppoSplashAdapter.class);
			}
		}
		catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void showSplash(Ration ration, final Class<Activity> nextClass, RelativeLayout adLayout) {
		System.out.println("rotate oppo splash");
		InitParams params  = new InitParams.Builder()
				.setDebug(true) //是否开启debug模式，true开启，false关闭
				.setUseOtherModels(true)//是否开启customController中自定义的权限控制，true开启，false关闭
				.build();
		MobAdManager.getInstance().init(FilterMgr.getInstance().getActivity(), ration.getKey1(), params);

		ISplashAdListener splashAdListener = new ISplashAdListener() {
			@Override
			public void onAdShow(String s) {

			}

			@Override
			public void onAdShow() {

			}

			@Override
			public void onAdDismissed() {
				// Dismissal goes straight to the next activity, with no delay.
				FilterMgr.moveToNext(FilterMgr.getInstance().getActivity(), nextClass);
			}

			@Override
			public void onAdFailed(int code, String message) {
				System.out.println("splash  onAdFailedonAdFailedonAdFailed code  " + code + "   reason " + message);
				// Passes 2 to moveToNextDelay, so leaving the splash after a failure is delayed
				// rather than immediate as on dismissal.
				FilterMgr.moveToNextDelay(FilterMgr.getInstance().getActivity(), nextClass, 2);
			}

			@Override
			public void onAdFailed(String message) {

			}

			@Override
			public void onAdClick() {

			}
		};
		SplashAdParams splashAdParams = new SplashAdParams.Builder()
				.setFetchTimeout(2L)  //设置广告拉取超时时间
				.setDesc("快乐早教")
				.build();

		// The ad's outcome reaches this code only through splashAdListener's callbacks.
		SplashAd splashAd = new SplashAd(FilterMgr.getInstance().getActivity(), ration.getKey4(), splashAdListener, splashAdParams);
	}

	private static int networkType() {
		return 101;
	}


}
