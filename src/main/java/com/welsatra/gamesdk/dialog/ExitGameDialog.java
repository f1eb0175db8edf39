/*
 * Asks the player to confirm quitting, using a fixed layout, and reports the answer through the
 * callback. Back and cancel send EXIT_CANCLE, and confirm sends EXIT_GAME. Both paths then dismiss
 * the dialog.
 */
package com.welsatra.gamesdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.welsatra.gamesdk.ui.BaseDialog;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.presenter.MiscPresenter;
import com.welsatra.gamesdk.open.SDKCode;

/**
 * 退出游戏对话框
 */
public class ExitGameDialog extends BaseDialog {

    private SdkCallbackListener<String> listener;

    public ExitGameDialog(@NonNull Context context, SdkCallbackListener<String> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_exit_game_hint";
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
            case "btn_cancel": // 取消
                // Only the cancel path reports a resume through MiscPresenter, and it does so
                // before the listener hears of the cancel.
                new MiscPresenter().reportResume();
                listener.callback(SDKCode.EXIT_CANCLE, "user cancel");
                dismiss();
                break;
            case "btn_confirm": // 确认退出游戏
                listener.callback(SDKCode.EXIT_GAME, "exit game");
                dismiss();
                break;
        }
    }
}
