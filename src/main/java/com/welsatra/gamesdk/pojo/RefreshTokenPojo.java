/*
 * Holds the refreshed token; the field name matches the JSON key access_token, which Gson maps by
 * name.
 */
package com.welsatra.gamesdk.pojo;

/**
 * 刷新token返回
 */
public class RefreshTokenPojo {

	/**	新的登录token.	*/
	private String access_token;

	public String getAccess_token() {
		return access_token;
	}

}
