/*
 * Holds guest-login credentials: a user ID, a user token and a session token, all null until set.
 */
package com.welsatra.gamesdk.pojo;

import android.text.TextUtils;

public class GuestInfoPojo {

	/**
	 * 会话令牌.
	 */
	private String sessionToken;

	/**
	 * 游客id.
	 */
	private String userID;

	/**
	 * 游客令牌.
	 */
	private String userToken;

	public String getSessionToken() {
		return sessionToken;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserToken() {
		return userToken;
	}

	/**
	 * Returns true if any of the three fields is null or empty, so all three must be filled for
	 * the guest record to be usable; a new instance with no fields set is always invalid.
	 */
	public boolean isInvalid() {
		return TextUtils.isEmpty(userID)||
				TextUtils.isEmpty(userToken)||
				TextUtils.isEmpty(sessionToken);
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	@Override
	public String toString() {
		return "GuestInfoPojo{" +
				"userID='" + userID + '\'' +
				", userToken='" + userToken + '\'' +
				", sessionToken='" + sessionToken + '\'' +
				'}';
	}
}
