package org.cocos2dx.lib.filter;

/**
 * The OPPO ids that FilterMgr.showSplash reads from the manifest.
 */
public class AdConstants {
	/**
	 * Empty until FilterMgr.showSplash fills them; the fallback ration takes whatever they hold at
	 * that moment.
	 */
	public static String preAppId = "";
	public static String preBannerId = "";
	public static String preInstlId = "";
	public static String preSplashId = "";
}
