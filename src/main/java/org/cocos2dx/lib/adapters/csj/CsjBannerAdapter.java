/*
 * Loads one 320x50 dp express banner through TTAdSdk for a Ration and reports every failure to
 * FilterMgr. rotateBanner starts the SDK with key1 and requests the ad with key2. It also attaches
 * an empty RelativeLayout to the filter's banner layout as bannerView at once. The load callback
 * binds listeners to the first ad and renders it, and onRenderSuccess puts the rendered view into
 * that container. Load errors, empty results and render errors all go to failBannerAd, and a
 * dislike choice hides the container.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjBannerAdapter extends AdBannerAdapter implements
        TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback{
    private boolean mHasShowDownloadActive = false;

    /**
     * Passes the key as the app id and the filter activity's app name to the SDK. The init
     * callbacks are empty, so an init failure is not reported here. The instl and splash adapters
     * call this too, before each of their requests.
     */
    public static void sdkInit(String key) {
        System.out.println("csj sdkInit ");
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(key)
                .useTextureView(true)
                .appName(CommonMgr.appName(FilterMgr.getInstance().getActivity()))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .supportMultiProcess(true)
                .build();
        TTAdSdk.init(FilterMgr.getInstance().getActivity(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }
            @Override
            public void fail(int code, String msg) {
            }
        });
    }


    /**
     * Class.forName throws when the SDK class is absent, and the empty catch swallows it, so the
     * adapter is simply not registered.
     */
    public static void load(AdRegistry registry) {
        try {
            Class<?> c = Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
            if (c != null) {
                // Registers under networkType(), 62, the same value the instl and splash adapters
                // use.
                registry.registerBannerClass(networkType(), CsjBannerAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void rotateBanner(Ration ration) {
        FilterMgr.logInfo("rotate csj banner  ");
        //步骤一:执行sdk初始化代码
        sdkInit(ration.getKey1());

        //步骤二:创建TTAdNative对象，用于调用SDK相关接口
        Activity cur = FilterMgr.getInstance().getActivity();
        // Each rotation creates a new TTAdNative bound to the current activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(cur);

        //步骤三:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ration.getKey2()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(320, 50) //期望模板广告view的size,单位dp
                .build();
        //步骤四:请求模板广告，加载到广告后进行渲染
        mTTAdNative.loadBannerExpressAd(adSlot, this);

        // The container is attached before any ad arrives because onRenderSuccess adds the
        // rendered view into bannerView, which this step sets.
        ViewGroup parentView = FilterMgr.getInstance().getBannerLayout();
        RelativeLayout rlayout = new RelativeLayout(FilterMgr.getInstance().getActivity());
        parentView.addView(rlayout);
        bannerView = rlayout;
    }



    @Override
    public void onError(int code, String message) {
        FilterMgr.getInstance().failBannerAd("csj banner fail, " + code + "    reason: " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null result is reported as a failure, so the filter tries the next ration.
        if (ads == null || ads.size() == 0){
            FilterMgr.getInstance().failBannerAd("csj banner fail, no ad");
            return;
        }
        // Only the first ad is used, since the slot asks for a count of 1.
        TTNativeExpressAd mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        // The render outcome comes back to this adapter's onRenderFail or onRenderSuccess, which
        // bindAdListener registered.
        mTTAd.render();


    }
    @Override
    public void onRenderFail(View view, String message, int code) {
        FilterMgr.getInstance().failBannerAd("csj banner fail, reason: " + message);
    }
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The reported width and height are ignored, and the view fills the container made in
        // rotateBanner.
        bannerView.addView(view);
    }


    /**
     * Registers this adapter for interaction and dislike events; only download-type ads also get a
     * download listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(this);
        ad.setDislikeCallback(FilterMgr.getInstance().getActivity(), this);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag flips on the first progress callback and nothing here resets it.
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
        });
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // GONE hides the container so it takes no layout space, but neither the container nor the
        // ad is removed.
        bannerView.setVisibility(View.GONE);
    }

    /**
     * This overload has no enforce argument and behaves the same as the one above.
     */
    public void onSelected(int position, String value) {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {

    }

    public void onRefuse() {

    }
    @Override
    public void onShow() {

    }

    @Override
    public void onAdShow(View view, int type) {}


    @Override
    public void destroy() {

    }
    @Override
    public void onAdClicked(View view, int type) {
    }

    private static int networkType() {
        return 62;
    }


}
