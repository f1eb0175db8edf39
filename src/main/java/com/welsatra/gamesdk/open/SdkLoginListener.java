package com.welsatra.gamesdk.open;

/**
 * A FAILURE flag from onLogin also covers switching account and closing the login screen. So it is
 * not always an error, and the LoginUserInfo may carry no error text.
 */
public interface SdkLoginListener {

	/**
	 * 登录的回调函数. <br>
	 * flag:
	 * <br>SUCCESS 登录成功状态处理:<br>
	 * <br>FAILURE 登录失败状态处理:<br>
	 * 1.切换账号 <br>
	 * 2.登录失败<br>
	 * 3.登录界面退出<br>
	 * @param flag 登录状态{@link com.welsatra.gamesdk.open.SDKCode#SUCCESS},
	 * {@link com.welsatra.gamesdk.open.SDKCode#FAILURE}.
	 * @param loginUserInfo LoginUserInfo
	 */
	void onLogin(int flag, LoginUserInfo loginUserInfo);

	/**
	 * 登出时的回调 开发者需要在该接口处,添加退出游戏界面 和切换账号游戏界面. <br>
	 * 1.切换账号优化用户体验, 如游戏未提供, 需要游戏提示.   <br>
	 * 2.退出界面应包含用户信息数据. <br>
	 * @param state 登出时状态.
	 * @param data  包含的退出用户的信息. [{@link #onLogin(int, LoginUserInfo)}]
	 */
	void onLogout(int state, String data);
}
