/*
 * Loads one interstitial express ad through TTAdSdk and shows it on request, tracking readiness in
 * isLoaded. loadAdInstl clears the flag, starts the SDK with key1 and requests with key3 at an
 * orientation-dependent size. The load callback stores and renders the first ad, and
 * onRenderSuccess marks it ready. showAdInstl displays the stored ad and clears the flag, so
 * isInstlLoaded stays false until another load renders. Load errors, empty results and render
 * errors all go to failInstlAd.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjInstlAdapter extends AdInstlAdapter implements TTNativeExpressAd.AdInteractionListener, TTAppDownloadListener{
	/**
	 * Holds the most recent ad from the load callback, and showAdInstl reads it. It is null until
	 * a load has delivered an ad.
	 */
	private TTNativeExpressAd instlView = null;
	/**
	 * Becomes true only after a successful render, and false again when the ad is shown or a new
	 * load starts.
	 */
	private boolean isLoaded = false;
	private boolean mHasShowDownloadActive = false;


 	public static void load(AdRegistry registry) {
		try {
			Class c = Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
			if (c != null) {
				registry.registerInstlClass(networkType(), CsjInstlAdapter.class);
			}
		}catch (ClassNotFoundException e) {
		}
	}
 	
	@Override
	public boolean isInstlLoaded() {
		return isLoaded;
	}


	@Override
	public void loadAdInstl(Ration ration) {
		FilterMgr.logInfo("load csj instl");
		// This is cleared first so that an ad held from an earlier load is not reported ready
		// while the new request is pending.
		isLoaded = false;
		CsjBannerAdapter.sdkInit(ration.getKey1());
		
		Activity cur = FilterMgr.getInstance().getActivity();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(cur);
        // Portrait uses 240x480 dp and landscape 480x240 dp, and the same pair is passed as the
        // accepted image size.
        boolean isLandScape = CommonMgr.isScreenLandScape();
        int w = 240;
        int h = 480;
        if(isLandScape) {
        	w = 480;
        	h = 240;
        }

        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(ration.getKey3()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)  // 期望渲染模板的大小 dp
                .setImageAcceptedSize(w, h)
                .setAdLoadType(TTAdLoadType.PRELOAD);
        mTTAdNative.loadInteractionExpressAd(slotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                FilterMgr.getInstance().failInstlAd("csj instl fail, code : " + code + " msg  : " + message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                System.out.println("csj instl loaded onNativeExpressAdLoad   ");
                // As in the banner adapter, an empty result is reported as a failure, and isLoaded
                // stays false.
                if (ads == null || ads.size() == 0) {
					FilterMgr.getInstance().failInstlAd("csj instl fail, no ad");
					return;
                }
                // This replaces any earlier ad reference, so only the newest load can be shown.
                instlView = ads.get(0);
				bindAdListener(instlView);
                // The render result reaches this adapter's onRenderFail or onRenderSuccess through
                // bindAdListener.
                instlView.render();
            }
        });
	}
 
	
	@Override
	public void showAdInstl() {
		FilterMgr.logInfo("show csj instl");
        instlView.showInteractionExpressAd(FilterMgr.getInstance().getActivity());
        // The flag is cleared after the show call, so each rendered ad counts as loaded only until
        // it is shown once.
        isLoaded = false;
	}
	@Override
	public void onAdShow(View view, int type) {
	}
	/**
	 * Unlike the banner, no dislike callback is set here, and download events go to this adapter's
	 * own methods below.
	 */
	private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(this);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(this);
    }
    
	private static int networkType() {
		return 62;
	}
	@Override
	public void onAdDismiss() {
	}
	@Override
	public void onAdClicked(View view, int type) {
	}
	@Override
	public void onRenderFail(View view, String msg, int code) {
		FilterMgr.getInstance().failInstlAd("csj instl fail, code : " + code + " msg  : " + msg);
	}
	@Override
	public void onRenderSuccess(View view, float w, float h) {
		// This is the only place isLoaded becomes true.
		isLoaded = true;
	}




	@Override
	public void onIdle() {

	}

	@Override
	public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
		// The flag flips once on the first progress event and is never reset.
		if (!mHasShowDownloadActive) {
			mHasShowDownloadActive = true;
		}
	}

	@Override
	public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

	}

	@Override
	public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

	}

	@Override
	public void onInstalled(String fileName, String appName) {

	}

	@Override
	public void onDownloadFinished(long totalBytes, String fileName, String appName) {

	}
}
