/*
 * Wraps the list of game notices; notice_list stays null until it is set.
 */
package com.welsatra.gamesdk.pojo;

import java.util.List;

public class GameNotifiListPojo {

	/**	游戏公告列表.	*/
	private List<GameNotificationPojo> notice_list;

	public List<GameNotificationPojo> getNotice_list() {
		return notice_list;
	}

	public void setNotice_list(List<GameNotificationPojo> notice_list) {
		this.notice_list = notice_list;
	}

}
