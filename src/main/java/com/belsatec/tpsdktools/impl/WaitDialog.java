/*
 * Keeps at most one indeterminate progress dialog through a lazily created shared instance: a show
 * call while a dialog is held returns early, and hideWaitDialog dismisses it and clears the field
 * so the next show builds a new one.
 */
package com.belsatec.tpsdktools.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class WaitDialog {
	private static WaitDialog instance;
	/**
	 * Set by either show method and cleared only in hideWaitDialog; while it is set, both show
	 * methods return at once.
	 */
	private ProgressDialog progressDialog = null;

	public static WaitDialog getInstance() {
		if (instance == null) {
			instance = new WaitDialog();
		}
		return instance;
	}

	public void hideWaitDialog(Activity activity) {
		if (progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
		progressDialog = null;
	}
	public void showWaitDialog(Activity activity, String message) {
		if (progressDialog != null) {
			return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		// The back key cancels the dialog but touches outside it do not; the cancel listener below
		// does nothing.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		progressDialog.show();
	}
	/**
	 * Same as the method above, but with the caller's cancel listener and the platform default for
	 * outside touches.
	 */
	public void showWaitDialog(Activity activity, String message, DialogInterface.OnCancelListener listener) {
		if (progressDialog != null) {
			return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message);

		progressDialog.setOnCancelListener(listener);
		progressDialog.show();
	}
}
