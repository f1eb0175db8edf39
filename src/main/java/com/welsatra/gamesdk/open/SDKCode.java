/*
 * Holds the integer result codes passed to SDK callbacks, grouped by tens: 0–2 for general
 * outcomes, 10–11 for exit prompts, 20–21 for dialog buttons and 30–31 for questionnaire
 * visibility.
 */
package com.welsatra.gamesdk.open;

public final class SDKCode {

	/** 成功. */
	public static final int SUCCESS=0;
	/** 失败. */
	public static final int FAILURE=1;
	/** 用户取消. */
	public static final int CANCLE=2;

	/** 退出游戏. */
	public static final int EXIT_GAME=10;
	/** 取消退出游戏. */
	public static final int EXIT_CANCLE=11;

	/** 通用对话框,取消按钮. */
	public static final int COMM_ALERT_CANCEL=20;
	/** 通用对话框,确定按钮. */
	public static final int COMM_ALERT_CONFIRM=21;

	/**  显示问卷.  */
	public static final int QUESTION_SHOW=30;
	/**  隐藏问卷.  */
	public static final int QUESTION_HIDE=31;

}
