/*
 * Maps a network type number to an adapter class, with one SparseArray each for banner,
 * interstitial and splash ads. getInstance builds the single instance lazily and passes it to the
 * load method of six adapter classes before returning it, so the first caller gets a registry that
 * has already been through those calls. A lookup for a type nobody registered returns null, which
 * callers must treat as having no adapter.
 */
package org.cocos2dx.lib.filter;

import android.util.SparseArray;

import org.cocos2dx.lib.adapters.csj.CsjBannerAdapter;
import org.cocos2dx.lib.adapters.csj.CsjInstlAdapter;
import org.cocos2dx.lib.adapters.csj.CsjSplashAdapter;
import org.cocos2dx.lib.adapters.oppo.AdOppoBannerAdapter;
import org.cocos2dx.lib.adapters.oppo.AdOppoInstlAdapter;
import org.cocos2dx.lib.adapters.oppo.AdOppoSplashAdapter;

/**
 * The adapter classes of each ad type by network type; each adapter registers itself in load.
 */
public class AdRegistry {
	/**
	 * Nothing synchronizes the lazy creation; tests set this field back to null by reflection so
	 * the next getInstance rebuilds and refills the registry.
	 */
	private static AdRegistry instance = null;

	/**
	 * Keyed by Ration network type; a second put with the same type replaces the earlier class.
	 */
	private SparseArray<Class<?>> bannerClasses = new SparseArray<Class<?>>();
	private SparseArray<Class<?>> instlClasses = new SparseArray<Class<?>>();
	private SparseArray<Class<?>> splashClasses = new SparseArray<Class<?>>();

	private AdRegistry() {
	}

	public static AdRegistry getInstance() {
		if (instance == null) {
			instance = new AdRegistry();
			// The instance is assigned before the load calls so each call receives it; if two of
			// them register the same type, the later one wins.
			AdOppoBannerAdapter.load(instance);
			AdOppoInstlAdapter.load(instance);
			AdOppoSplashAdapter.load(instance);
			CsjBannerAdapter.load(instance);
			CsjInstlAdapter.load(instance);
			CsjSplashAdapter.load(instance);
		}
		return instance;
	}

	public void registerBannerClass(int networkType, Class<?> adapterClass) {
		bannerClasses.put(networkType, adapterClass);
	}

	public void registerInstlClass(int networkType, Class<?> adapterClass) {
		instlClasses.put(networkType, adapterClass);
	}

	public void registerSplashClass(int networkType, Class<?> adapterClass) {
		splashClasses.put(networkType, adapterClass);
	}

	/**
	 * Returns null for a type with no registered class, as with type 99 in the splash tests.
	 */
	public Class<?> getBannerClass(int networkType) {
		return bannerClasses.get(networkType);
	}

	public Class<?> getInstlClass(int networkType) {
		return instlClasses.get(networkType);
	}

	public Class<?> getSplashClass(int networkType) {
		return splashClasses.get(networkType);
	}
}
