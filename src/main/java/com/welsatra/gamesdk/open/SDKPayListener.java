package com.welsatra.gamesdk.open;

/**
 * Payment outcome callbacks. Only failure carries a text, so success passes no data.
 */
public interface SDKPayListener {

	/**
	 * 支付成功由游戏弹窗显示.(如果与SDK内部充值界面,在同一布局层级, 一定要先关闭,充值界面, 再执行游戏的支付回调逻辑.)
	 */
	void onPayFinish();

	/**
	 * 支付失败.
	 * @param error
	 *  错误信息.
	 */
	void onPayFailed(String error);
}
