/*
 * Base class for banner ad adapters: each subclass creates and loads its banner in rotateBanner
 * and stores the banner's view in bannerView, which the visibility methods then read and change.
 */
package org.cocos2dx.lib.adapters;

import android.view.ViewGroup;

import org.cocos2dx.lib.filter.Ration;

public abstract class AdBannerAdapter {
    protected ViewGroup  bannerView = null;

    /**
     * 旋转广告
     *
     * @param ration ration
     */
    public abstract void rotateBanner(Ration ration);

    public void setAdVisible(int visible) {
        bannerView.setVisibility(visible);
    }

    public int isAdVisible() {
        return bannerView.getVisibility();
    }

    public ViewGroup getBannerView() { return bannerView; }
}
