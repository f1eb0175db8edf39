/*
 * Carries the passphrase returned after a code check; it has no setter, so reflection fills it.
 */
package com.welsatra.gamesdk.pojo;

/**
 * 验证码校验返回, 重置密码时使用
 */
public class PassphrasePojo {

	/**	重置密码凭证.	*/
	private String passphrase;

	public String getPassphrase() {
		return passphrase;
	}

}
