/*
 * Shows a full-screen splash ad from TTAdSdk in the caller's layout, then moves on to
 * nextActivity. showSplash starts the SDK with key1 and requests with key4 at 1080x1920, with a
 * 3000 ms load timeout. A load error, a timeout, a missing splash view or a skip goes through
 * goToMainActivity, which moves on after a delay. When the ad's display time ends, onAdTimeOver
 * moves on without a delay. Download-type ads also get a download listener that only records the
 * first progress event.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjSplashAdapter extends AdSplashAdapter {
    private TTAdNative mTTAdNative;
    /**
     * Passed to loadSplashAd as the load timeout in milliseconds. When it runs out, onTimeout
     * fires.
     */
    private static final int AD_TIME_OUT = 3000;
    public static void load(AdRegistry registry) {
        try {
            Class c = Class.forName("com.bytedance.sdk.openadsdk.TTSplashAd");
            if (c != null) {
                registry.registerSplashClass(networkType(), CsjSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }
    @Override
    public void showSplash(Ration ration, Class<Activity> nextActivity , RelativeLayout adLayout) {
        FilterMgr.logInfo("show csj Splash  ");
        CsjBannerAdapter.sdkInit(ration.getKey1());
        //步骤一:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(FilterMgr.getInstance().getActivity());
        //步骤二:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ration.getKey4())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("csj splash fail   " +code +  "   reason : "+ message);
                // The error is only printed to stdout and not passed to FilterMgr; the app then
                // continues to nextActivity.
                goToMainActivity(nextActivity);
            }
            @Override
            public void onTimeout() {
                goToMainActivity(nextActivity);
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                System.out.println("onSplashAdLoad");
                //获取SplashView
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // Without a splash view there is nothing to show, so the flow moves on, although
                // the interaction listener below is still set.
                if (view != null) {
                    adLayout.addView(view);
                } else {
                    goToMainActivity(nextActivity);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }
                    @Override
                    public void onAdShow(View view, int type) {
                    }
                    @Override
                    public void onAdSkip() {
                        goToMainActivity(nextActivity);
                    }
                    @Override
                    public void onAdTimeOver() {
                        // Only this exit calls moveToNext directly, with no delay.
                        FilterMgr.moveToNext(FilterMgr.getInstance().getActivity(), nextActivity);
                    }
                });

                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Each download listener has its own flag, set on the first progress
                        // event.
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                    });
                }
            }
        },AD_TIME_OUT);
    }
    /**
     * Every exit except onAdTimeOver comes here and passes 2 as the delay argument to
     * moveToNextDelay.
     */
    private void goToMainActivity(Class<Activity> nextActivity) {
        FilterMgr.moveToNextDelay(FilterMgr.getInstance().getActivity(), nextActivity, 2);
    }
    private static int networkType() {
        return 62;
    }
}
