/*
 * Holds a login response: access token, expiry, game user token, first-registration flag, user ID
 * and user name. String fields default to empty rather than null, while expires_in and user_flag
 * default to 0.
 */
package com.welsatra.gamesdk.pojo;

public class LoginPojo {

	/**
	 * 第一次注册.
	 */
	public static final int USER_FLAG_REG=1;
	/**
	 * 非第一次登录.
	 */
	public static final int USER_FLAG_LOGIN=2;

	/**	登录的token.	*/
	private String access_token;
	/**	过期时间.	*/
	private int expires_in;
	/**	游戏用户token.	*/
	private String game_user_token;
	/**	是否是第一次注册. 1：是，2：否	*/
	private int user_flag;
	/**	用户ID.	*/
	private String user_id;
	/**	用户名.	*/
	private String user_name;
	
	/**
	 * Empty strings here let the getters return non-null values for any field the response never
	 * assigns.
	 */
	public LoginPojo() {
		super();
		access_token="";
		game_user_token="";
		user_id="";
		user_name="";
	}

	public String getAccess_token() {
		return access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public String getGame_user_token() {
		return game_user_token;
	}

	/**
	 * Compare with USER_FLAG_REG (1, first registration) or USER_FLAG_LOGIN (2, later login); a
	 * value of 0 means the flag was never set.
	 */
	public int getUser_flag() {
		return user_flag;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public void setGame_user_token(String game_user_token) {
		this.game_user_token = game_user_token;
	}

	public void setUser_flag(int user_flag) {
		this.user_flag = user_flag;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
