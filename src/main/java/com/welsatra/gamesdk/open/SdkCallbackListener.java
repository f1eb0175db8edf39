package com.welsatra.gamesdk.open;

/**
 * Generic result callback. Flag takes SDKCode values, and the listener's creator fixes the payload
 * type.
 */
public interface SdkCallbackListener<T> {

	/**
	 * 回调函数. 
	 * @param flag
	 * 	{@link com.welsatra.gamesdk.open.SDKCode#SUCCESS}
	 * <br> {@link com.welsatra.gamesdk.open.SDKCode#FAILURE} 
	 * @param msg
	 * 	回调参数
	 */
	void callback(int flag, T msg);
}
