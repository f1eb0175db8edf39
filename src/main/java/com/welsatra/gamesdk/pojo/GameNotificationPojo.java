/*
 * Holds one server announcement (title, content and a confirm countdown in seconds) and orders
 * announcements by that countdown.
 */
package com.welsatra.gamesdk.pojo;

/**
 * 游戏公告. Sorted by time, the confirm countdown in seconds, shortest first.
 */
public class GameNotificationPojo implements Comparable<GameNotificationPojo> {

	/**	公告标题.	*/
	private String title;
	/**	公告内容.	*/
	private String content;
	/**	确认倒计时(秒).	*/
	private int time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getTime() {
		return time;
	}

	@Override
	public int compareTo(GameNotificationPojo other) {
		// Integer.compare avoids the overflow a subtraction could hit; for example, a countdown of
		// 5 sorts before one of 30.
		return Integer.compare(time, other.time);
	}

}
