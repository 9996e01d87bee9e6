/*
 * Shared network settings: the update endpoint, the store-page prefix, the response charset and a
 * timeout of 25000 milliseconds used for both connecting and reading.
 */
package org.cocos2dx.lib.common.filter;

public class CommonConstants {

	
	public static String channelName = "";
	
	public static final String NetEncoding = "utf-8";
	public static final String mainUrl = "https://api.update-server.example/";
	public static final String updateUrl = mainUrl+"android_agent/update.php";

	public static final String YYBUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=";
	
	public static final int mTimeOut = 25000;
	public static final int delaySec = 3;

}
