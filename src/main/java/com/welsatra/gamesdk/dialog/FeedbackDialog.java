/*
 * Collects an email address and a feedback text and sends them through AccountPresenter. The
 * submit button validates both fields locally, shows a toast and stops on the first failure, and
 * calls the presenter only when both pass. The presenter answers through the AccountView
 * callbacks. Only onFeedbackSent acts here: it shows a success toast and closes the dialog. The
 * account, bind and progress callbacks are left empty.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.presenter.AccountPresenter;
import com.welsatra.gamesdk.pojo.UserInfoPojo;
import com.welsatra.gamesdk.tools.EmailValidator;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.AccountView;

/**
 * 用户发送反馈窗口
 */
public class FeedbackDialog extends PresenterDialog<AccountPresenter> implements AccountView {

    public FeedbackDialog(@NonNull Context context) {
        super(context);
        setWindowAnim();
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_feedback";
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        setTitle(ResourceUtils.getLocalizedString("raymond_feed_back_title"), true);
        bindClick(findTaggedView("btn_submit"));
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void handleClick(View view) {
        // Untagged views return before the base handler runs, so super.handleClick only ever sees
        // tagged views here.
        if(view.getTag() == null) {
            return;
        }
        super.handleClick(view);
        String tag = view.getTag().toString();
        switch (tag) {
            case "btn_submit":
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        EditText edtEmail = findView("edt_email");
        EditText edtFeedback = findView("edt_feedback");

        // Email is checked before the text, so when both are wrong only the email toast appears.
        if(!EmailValidator.isValid(edtEmail.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }

        if(TextUtils.isEmpty(edtFeedback.getText().toString())) {
            showToastRes("raymond_feedback_empty");
            return;
        }

        // Both fields are read again at send time and passed as typed, without trimming.
        getPresenter().sendFeedback(edtEmail.getText().toString(), edtFeedback.getText().toString());
    }

    @Override
    public void onUserInfoLoaded(UserInfoPojo info) {

    }

    @Override
    public void onGoogleBindSuccess(UserInfoPojo info) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFeedbackSent() {
        // Reached only when the presenter reports a successful send. The toast is shown before the
        // dialog closes.
        showToastRes("raymond_feedback_submit_success");
        dismiss();
    }

    @Override
    public void onFacebookBindSuccess(UserInfoPojo pojo) {

    }
}
