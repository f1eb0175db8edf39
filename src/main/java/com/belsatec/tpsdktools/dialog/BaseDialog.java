/*
 * Base for the SDK's dialogs: a window with no title, full screen and a transparent background.
 * Touches outside it don't close it, and it dismisses itself on cancel or on the Back or Home key.
 */
package com.belsatec.tpsdktools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
	
	public BaseDialog(Context context) {
		super(context);
        // Runs straight after super so that no-title is requested before any subclass sets
        // content, which Android requires.
        initWindow(context);
	}
	private void initWindow(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        // The mask also names ALT_FOCUSABLE_IM while the value does not, so that flag is cleared
        // and only FULLSCREEN is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
        });
        setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isClose = keyCode == KeyEvent.KEYCODE_HOME | keyCode == KeyEvent.KEYCODE_BACK;
				if(isClose){
					dismiss();
				}
				// Returning false lets the key go on to the dialog's normal handling after the
				// dismiss.
				return false;
			}
		});
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
	}
}
