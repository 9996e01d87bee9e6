package org.cocos2dx.lib.adapters;

import org.cocos2dx.lib.filter.Ration;

/**
 * Base for interstitial adapters: load one ad of a ration, then show it once it is loaded.
 */
public abstract class AdInstlAdapter {

    public abstract boolean isInstlLoaded();

    public abstract void loadAdInstl(Ration ration);

    /**
     * Callers are expected to check isInstlLoaded first; the shown code sets no other order.
     */
    public abstract void showAdInstl();
}
