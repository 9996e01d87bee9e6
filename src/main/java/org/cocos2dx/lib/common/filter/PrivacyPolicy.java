package org.cocos2dx.lib.common.filter;

/**
 * The privacy tips record: showed is 0 once the user has agreed.
 */
public class PrivacyPolicy {
	private int id = 0;
	/**
	 * Starts at 1 so a fresh record still shows the tips; agreeing stores 0.
	 */
	private int showed = 1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShowed() {
		return showed;
	}

	public void setShowed(int showed) {
		this.showed = showed;
	}
}
