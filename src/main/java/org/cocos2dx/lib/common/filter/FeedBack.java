package org.cocos2dx.lib.common.filter;

/**
 * The feedback record: the date of the first open and how many times the app was opened.
 */
public class FeedBack {
	private int id = 0;
	private String dateTime = "";
	/**
	 * Counts opens since dateTime; the feedback dialog appears on the fifth checkFeedBack call, as
	 * ScreensTest checks.
	 */
	private int openTimes = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getOpenTimes() {
		return openTimes;
	}

	public void setOpenTimes(int openTimes) {
		this.openTimes = openTimes;
	}
}
