/*
 * Shows a notice that can only be closed with its confirm button, optionally after a countdown.
 * Callers fill the title, the content and the countdown through setters that return this, so the
 * calls can be chained. The back image is hidden, and setCancelable(false) blocks the back key and
 * outside touches. setConfirmCountdown only creates the timer. onWindowFocusChanged starts it once
 * the window has focus, and dismiss cancels it.
 */
package com.welsatra.gamesdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.welsatra.gamesdk.ui.BaseDialog;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.tools.TextCountDownTimer;

/**
 * 公告弹窗
 */
public class NotificationDialog extends BaseDialog {

    private TextCountDownTimer timer;

    public NotificationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_notification";
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        // Hiding the back image leaves btn_confirm as the only way to close the dialog.
        findView("img_back").setVisibility(View.GONE);

        bindClick(findTaggedView("btn_confirm"));
        setCancelable(false);
    }

    @Override
    protected void handleClick(View view) {
        if(view.getTag() == null) {
            return;
        }
        String tag = view.getTag().toString();
        switch (tag) {
            case "btn_confirm":
                dismiss();
                break;
        }
    }

    public NotificationDialog setTitle(String title) {
        TextView tvTitle = findView("tv_title");
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置公告内容
     */
    public NotificationDialog setNotificationContent(String content) {
        TextView tvContent = findView("tv_notification_content");
        tvContent.setText(content);
        return this;
    }

    public NotificationDialog setConfirmCountdown(int seconds) {
        TextView confirm = findView("btn_confirm");
        // Zero or a negative value means no countdown: the button just shows the localized confirm
        // text.
        if(seconds <= 0) {
            confirm.setText(ResourceUtils.getLocalizedString("raymond_confirm"));
        } else {
            // For example, seconds = 5 gives 5000 ms in ticks of 1000 ms. While counting, the
            // button has the disabled colour and the confirm text as its prefix. When the
            // countdown finishes, it switches to the primary dark colour and the confirm text.
            timer = new TextCountDownTimer(confirm, seconds * 1000, 1000);
            timer.setFinishBackground(ResourceUtils.getColorResId("raymond_primary_dark"));
            timer.setCountingBackground(ResourceUtils.getColorResId("raymond_disable"));
            timer.setPrefix(ResourceUtils.getLocalizedString("raymond_confirm"));
            timer.setFinishText(ResourceUtils.getLocalizedString("raymond_confirm"));
        }
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(timer == null) {
            return;
        }
        // The timer starts only when the window has focus and it is not already running, so later
        // focus gains do not restart a countdown in progress.
        if(hasFocus && !timer.isRunning()) {
            timer.begin();
        }
    }

    @Override
    public void dismiss() {
        // timer is null when no countdown was set, or when the countdown was set to zero or less.
        if(timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
