/*
 * Holds SDK configuration whose only section is a Facebook entry with page URL, page ID, game
 * description and download link.
 */
package com.welsatra.gamesdk.pojo;

import android.text.TextUtils;

public class SdkConfigPojo {

	/**
	 * Null until setFacebook is called, so getFacebook can return null.
	 */
	private FacebookEntity facebook;


	public FacebookEntity getFacebook() {
		return facebook;
	}

	public void setFacebook(FacebookEntity facebook) {
		this.facebook = facebook;
	}

	/**
	 * An inner, non-static class, so creating one with new needs an enclosing SdkConfigPojo
	 * instance.
	 */
	public class FacebookEntity {
		/**	主页链接.	*/
		private String page_url;
		/**	主页ID.	*/
		private String page_id;
		/**	游戏描述.	*/
		private String game_desc;
		/**	下载链接.	*/
		private String download_url;

		public FacebookEntity() {
			super();
			page_url = "";
			page_id = "";
			game_desc = "";
			download_url = "";
		}

		public String getDownload_url() {
			return download_url;
		}

		public String getGame_desc() {
			return game_desc;
		}

		public String getPage_id() {
			return page_id;
		}

		public String getPage_url() {
			return page_url;
		}

		/**
		 * Only the page URL and page ID are required; an empty description or download link still
		 * counts as valid, while the constructor's empty defaults make a fresh entity invalid.
		 */
		public boolean isInvalid() {
			return TextUtils.isEmpty(page_url)||
					TextUtils.isEmpty(page_id);
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public void setGame_desc(String game_desc) {
			this.game_desc = game_desc;
		}

		public void setPage_id(String page_id) {
			this.page_id = page_id;
		}

		public void setPage_url(String page_url) {
			this.page_url = page_url;
		}
	}
}
