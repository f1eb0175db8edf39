/*
 * Shows a confirm/cancel alert whose layout the caller chooses, and reports the user's choice
 * through a callback. The constructor rejects an unusable layout name. initLoading wires the back,
 * cancel and confirm views. handleClick maps back and cancel to the cancel code and confirm to the
 * confirm code, and calls the listener before dismissing.
 */
package com.welsatra.gamesdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.welsatra.gamesdk.ui.BaseDialog;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.open.SDKCode;

/**
 * 提示对话框
 */
public class CommAlertDialog extends BaseDialog {

    private SdkCallbackListener<String> listener;
    private String layoutName;

    public CommAlertDialog(@NonNull Context context, String layoutName, SdkCallbackListener<String> listener) {
        super(context);
        this.layoutName = layoutName;
        // A name that ResourceUtils resolves to id 0 is rejected the same way as an empty one, so
        // this dialog is never built for a layout that cannot be found. The message says null in
        // both cases.
        if (TextUtils.isEmpty(layoutName) || ResourceUtils.getLayoutResId(layoutName) == 0) {
            throw new RuntimeException("CommAlertDialog layoutName is null");
        }
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return this.layoutName;
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        bindClick(findTaggedView("img_back"));
        bindClick(findTaggedView("btn_cancel"));
        bindClick(findTaggedView("btn_confirm"));
    }

    @Override
    protected void handleClick(View view) {
        if(view.getTag() == null) {
            return;
        }
        String tag = view.getTag().toString();
        switch (tag) {
            case "img_back":
            case "btn_cancel":
                // The listener must be non-null, because it is called on every handled click. The
                // empty string is passed as the result for both outcomes.
                listener.callback(SDKCode.COMM_ALERT_CANCEL, "");
                dismiss();
                break;
            case "btn_confirm":
                listener.callback(SDKCode.COMM_ALERT_CONFIRM, "");
                dismiss();
                break;
        }
    }
}
