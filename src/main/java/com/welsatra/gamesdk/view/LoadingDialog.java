/*
 * Loading dialog whose layout holds an LVCircular, looked up on the first show and spun while
 * shown. hide stops and hides the spinner; dismiss stops it and drops the reference, so the next
 * show looks it up again. Back can cancel the dialog, but touching outside cannot.
 */
package com.welsatra.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.welsatra.gamesdk.tools.ResourceUtils;

public class LoadingDialog extends Dialog {

    private LVCircular progressView;

    public LoadingDialog(Context context) {
        super(context, ResourceUtils.getStyleResId("raymond_progrss_dialog"));
        setContentView(ResourceUtils.getLayoutResId("raymond_view_progress_dialog"));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (progressView == null) {
            return;
        }
        progressView.stopSpinning();
        progressView = null;
    }

    @Override
    public void hide() {
        super.hide();
        if (progressView == null) {
            return;
        }
        progressView.stopSpinning();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        if (progressView == null) {
            // The cast expects the view with this id in the dialog layout to be an LVCircular.
            progressView = (LVCircular) findViewById(ResourceUtils.getIdResId("raymond_progress_dialog_loading"));
        }
        progressView.startSpinning();
        progressView.setVisibility(View.VISIBLE);
    }
}
