/*
 * Holds an account profile: user ID, name, bound email, login type and Facebook and Google binding
 * flags. It declares codes 1–4 for email, guest, Google and Facebook, plus BIND_TAG for the bound
 * state, but no method here reads them.
 */
package com.welsatra.gamesdk.pojo;

public class UserInfoPojo {

	/** 绑定操作码(email).*/
	public static final int EMAIL =1;
	/** 游客.*/
	public static final int GUEST =2;
	/** google绑定操作码.*/
	public static final int GOOGLE =3;
	/** facebook绑定操作码.*/
	public static final int FACEBOOK =4;

	/**绑定.*/
	public static final int BIND_TAG=1;

	/**	绑定的邮箱.	*/
	private String email;
	/**	绑定facebook.	*/
	private int is_bind_facebook;
	/**	绑定google.	*/
	private int is_bind_google;
	/**	登录类型.	*/
	private int login_type;
	/**   用户id.	*/
	private String user_id;
	/**	用户名.	*/
	private String user_name;

	public String getEmail() {
		return email;
	}

	/**
	 * An int flag that is 0 until set; BIND_TAG (1) is the value declared for a bound account.
	 */
	public int getIs_bind_facebook() {
		return is_bind_facebook;
	}

	/**
	 * Same convention as the Facebook flag: 0 until set, with BIND_TAG (1) declared for a bound
	 * account.
	 */
	public int getIs_bind_google() {
		return is_bind_google;
	}

	/**
	 * An int that is 0 until set, which matches none of the codes 1–4 declared above.
	 */
	public int getLogin_type() {
		return login_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIs_bind_facebook(int is_bind_facebook) {
		this.is_bind_facebook = is_bind_facebook;
	}

	public void setIs_bind_google(int is_bind_google) {
		this.is_bind_google = is_bind_google;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
