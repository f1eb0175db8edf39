/*
 * Carries a login result to the game: either a user ID plus session token, or an error message for
 * a failed login. getLoginUserInfo builds one from the UserManager singleton, and isValid checks
 * that both identity fields are present.
 */
package com.welsatra.gamesdk.open;

import android.text.TextUtils;

import com.welsatra.gamesdk.manager.UserManager;

public class LoginUserInfo {

	/**
	 * 用户的唯一标识.
	 */
	private String userID="";
	/**
	 * session令牌.
	 */
	private String session="";
	/**
	 * 如果是登录失败, 错误提示语.
	 */
	private String errorMsg="";

	public LoginUserInfo() {
	}

	/**
	 * Stores the arguments as given, so a null argument replaces the empty-string default and
	 * makes isValid return false.
	 */
	public LoginUserInfo(String userID, String sessionToken) {
		this.userID = userID;
		session = sessionToken;
	}

	/**
	 * Leaves userID and session empty, so a failure result built here always fails isValid.
	 */
	public LoginUserInfo(String errorMsg) {
		super();
		this.errorMsg = errorMsg;
	}

	/**
	 * Copies the user ID and session token that UserManager holds at the moment of the call into a
	 * new instance.
	 */
	public static LoginUserInfo getLoginUserInfo() {
		LoginUserInfo loginUserInfo = new LoginUserInfo();
		loginUserInfo.setUserID(UserManager.getInstance().getUserId());
		loginUserInfo.setSession(UserManager.getInstance().getSessionToken());

		return loginUserInfo;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 返回token.
	 */
	public String getSession() {
		return session;
	}

	/**
	 * 获取ID.
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * 包含的数据是否有效.
	 */
	public boolean isValid() {
		// TextUtils.isEmpty treats null and "" alike, so either one in either field gives false.
		return !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(session);
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public String toString() {
		return "LoginUserInfo{" +
				"userID='" + userID + '\'' +
				", session='" + session + '\'' +
				", errorMsg='" + errorMsg + '\'' +
				'}';
	}
}
