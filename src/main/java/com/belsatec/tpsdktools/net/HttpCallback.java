/*
 * Receives an HttpAsyncTask outcome: body text on success, a message on failure.
 */
package com.belsatec.tpsdktools.net;

public interface HttpCallback {
	public void onTaskFinished(String result);

	public void onTaskFailed(String error);
}
