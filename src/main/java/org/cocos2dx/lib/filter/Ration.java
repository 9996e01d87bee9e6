package org.cocos2dx.lib.filter;

/**
 * One ad source: the network it runs on and its keys (key1 app id, key2 banner slot, key3
 * interstitial slot, key4 splash slot). A key "false" turns that ad off.
 */
public class Ration {
	private int networkType = 0;
	private String key1 = "";
	private String key2 = "";
	private String key3 = "";
	private String key4 = "";

	/**
	 * Keys are stored as given. AdConfig passes empty strings for absent keys, and "false" turns
	 * that ad off.
	 */
	public Ration(int networkType, String key1, String key2, String key3, String key4) {
		this.networkType = networkType;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.key4 = key4;
	}

	public int getNetworkType() {
		return networkType;
	}

	public String getKey1() {
		return key1;
	}

	public String getKey2() {
		return key2;
	}

	public String getKey3() {
		return key3;
	}

	public String getKey4() {
		return key4;
	}
}
