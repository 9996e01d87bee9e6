/*
 * Registers and drives a banner ad from the HeyTap mobile ad SDK. load registers this class under
 * network type 101 when the SDK's BannerAd class can be found. rotateBanner initialises the SDK
 * with the ration's first key, adds a banner built from the second key to FilterMgr's banner
 * layout, and starts loading it. A failure reported by either onAdFailed overload goes to
 * FilterMgr's banner failure handler with the SDK's reason.
 */
package org.cocos2dx.lib.adapters.oppo;

import android.view.ViewGroup;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class AdOppoBannerAdapter extends AdBannerAdapter implements IBannerAdListener {


	public static void load(AdRegistry registry) {
        try {
        	// Class.forName throws when the class is absent, so the catch below is what skips
        	// registration on builds without the SDK.
        	if (Class.forName("com.heytap.msp.mobad.api.ad.BannerAd") != null) {
            	registry.registerBannerClass(networkType(), AdOppoBannerAdapter.class);
            }
        }
        catch (ClassNotFoundException e) {
        }
	}

	@Override
	public void rotateBanner(Ration ration) {
		System.out.println("rotate oppo banner");
		InitParams params  = new InitParams.Builder()
				.setDebug(true) //是否开启debug模式，true开启，false关闭
				.setUseOtherModels(true)//是否开启customController中自定义的权限控制，true开启，false关闭
				.build();
		MobAdManager.getInstance().init(FilterMgr.getInstance().getActivity(), ration.getKey1(), params);

		ViewGroup adLayout = FilterMgr.getInstance().getBannerLayout();
		BannerAd bannerAd = new BannerAd(FilterMgr.getInstance().getActivity(), ration.getKey2());
		bannerAd.setAdListener(this);
		adLayout.addView(bannerAd.getAdView());
		bannerAd.loadAd();
		// bannerView stays null until the first rotateBanner, so the inherited visibility methods
		// need that call first.
		bannerView = (ViewGroup) bannerAd.getAdView();
	}


	private static int networkType() {
		return 101;
	}
	@Override
	public void onAdReady() {
	}

	@Override
	public void onAdShow() {
	}

	@Override
	public void onAdFailed(String s) {
		FilterMgr.getInstance().failBannerAd("oppo banner fail, reason: " + s);
	}

	@Override
	public void onAdFailed(int i, String s) {
		FilterMgr.getInstance().failBannerAd("oppo banner fail, reason: " + s);
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onAdClose() {
	}
}
