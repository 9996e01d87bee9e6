/*
 * Loads and shows an interstitial ad from the HeyTap SDK, registered under network type 101 when
 * its InterstitialAd class is present. loadAdInstl clears the loaded flag, initialises the SDK
 * with the ration's first key and starts loading an ad for the third key. onAdReady then sets the
 * flag, which isInstlLoaded reports so the caller knows when showAdInstl may run; showing clears
 * it again. Load failures go to FilterMgr's interstitial failure handler.
 */
package org.cocos2dx.lib.adapters.oppo;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class AdOppoInstlAdapter extends AdInstlAdapter implements  IInterstitialAdListener {

	private InterstitialAd  oppoInstl = null;
	private boolean         isLoaded = false;

	public static void load(AdRegistry registry) {
        try {
        	if (Class.forName("com.heytap.msp.mobad.api.ad.InterstitialAd") != null) {
            	registry.registerInstlClass(networkType(), AdOppoInstlAdapter.class);
            }
        }
        catch (ClassNotFoundException e) {
        }
	}

	@Override
	public boolean isInstlLoaded() {
		// True from onAdReady until the ad is shown or a new load starts.
		return isLoaded;
	}

	@Override
	public void showAdInstl() {
		FilterMgr.logInfo("show oppo instl");
		// oppoInstl is null until loadAdInstl has run, so showAdInstl needs a prior load.
		oppoInstl.showAd();
		isLoaded = false;
	}

	@Override
	public void loadAdInstl(Ration ration) {
		FilterMgr.logInfo("load oppo instl");
		isLoaded = false;
		InitParams params  = new InitParams.Builder()
				.setDebug(true) //是否开启debug模式，true开启，false关闭
				.setUseOtherModels(true)//是否开启customController中自定义的权限控制，true开启，false关闭
				.build();
		MobAdManager.getInstance().init(FilterMgr.getInstance().getActivity(), ration.getKey1(), params);
		oppoInstl = new InterstitialAd(FilterMgr.getInstance().getActivity(), ration.getKey3());
		oppoInstl.setAdListener(this);
		oppoInstl.loadAd();
	}

	private static int networkType() {
		return 101;
	}
	@Override
	public void onAdReady() {
		isLoaded = true;
	}

	@Override
	public void onAdShow() {
	}

	@Override
	public void onAdFailed(String s) {
		// A failure leaves isLoaded false as set by the load call, so isInstlLoaded keeps
		// reporting no ad.
		FilterMgr.getInstance().failInstlAd("oppo instl fail, reason: " + s);
	}

	@Override
	public void onAdFailed(int i, String s) {
		FilterMgr.getInstance().failInstlAd("oppo instl fail, reason: " + s);
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onAdClose() {
	}

}
