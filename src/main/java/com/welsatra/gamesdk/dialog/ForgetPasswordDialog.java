/*
 * Handles the first step of a password reset. The user enters an email, requests a code, then
 * submits the code to obtain a passphrase. sendVerifyCode and submitResetPassword each validate
 * input before calling PassphrasePresenter. The presenter answers through onCodeSent, which starts
 * a countdown on the get-code button, and through showPassphrase, which opens ResetPwdDialog and
 * closes this one. The timer field is shared between onCodeSent and dismiss, so a running
 * countdown is cancelled when the dialog closes.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.presenter.PassphrasePresenter;
import com.welsatra.gamesdk.pojo.PassphrasePojo;
import com.welsatra.gamesdk.tools.EmailValidator;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.tools.TextCountDownTimer;
import com.welsatra.gamesdk.view.PassphraseView;

/**
 * 忘记密码弹窗
 */
public class ForgetPasswordDialog extends PresenterDialog<PassphrasePresenter> implements PassphraseView {

    private EditText emailEdit;
    private EditText verifyCodeEdit;
    /**
     * Null until the first successful code request; each later onCodeSent replaces it.
     */
    private TextCountDownTimer timer;
    private Button getCodeButton;

    public ForgetPasswordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_forget_pwd";
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        setTitle(ResourceUtils.getLocalizedString("raymond_forget_password"), true);
        // Kept in a field because onCodeSent hands this button to the countdown timer.
        getCodeButton = findTaggedView("btn_get_verify_code");
        bindClick(getCodeButton);
        bindClick(findTaggedView("btn_next"));

        emailEdit = findView("edt_email");
        verifyCodeEdit = findView("edt_verify_code");
    }

    @Override
    protected PassphrasePresenter createPresenter() {
        return new PassphrasePresenter();
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        String tag = view.getTag().toString();
        switch (tag) {
            case "btn_get_verify_code":
                sendVerifyCode();
                break;

            case "btn_next":
                submitResetPassword();
                break;
        }
    }

    private void submitResetPassword() {
        if(!EmailValidator.isValid(emailEdit.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }

        // The code must be exactly 4 characters long. For example, "123" and "12345" are rejected
        // without a request. Only the length is checked, not whether the characters are digits.
        if(verifyCodeEdit.getText().length() != 4) {
            showToastRes("raymond_captcha_invalid");
            return;
        }

        getPresenter().verifyPassphraseCode(emailEdit.getText().toString(), verifyCodeEdit.getText().toString());
    }

    /**
     * Only the email is checked here. The countdown starts later in onCodeSent, not on
     * the click.
     */
    private void sendVerifyCode() {
        if(!EmailValidator.isValid(emailEdit.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }

        getPresenter().requestPassphraseCode(emailEdit.getText().toString());
    }

    @Override
    public void onCodeSent() {
        // The total is 60 * 1000 = 60000 ms, ticking every 1000 ms on the get-code button. When it
        // finishes, the button shows the localized send text.
        timer = new TextCountDownTimer(getCodeButton, 60 * 1000, 1000);
        timer.setFinishText(ResourceUtils.getLocalizedString("raymond_send"));
        timer.begin();
    }

    @Override
    public void onPasswordReset() {

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void dismiss() {
        // timer is null if no code was ever sent, so the check avoids cancelling nothing.
        if(timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void showPassphrase(PassphrasePojo passphrase) {
        // The email is read from the field when the passphrase arrives, so it is whatever the
        // field holds at that moment.
        ResetPwdDialog dialog = new ResetPwdDialog(activity, emailEdit.getText().toString(), passphrase.getPassphrase());
        dialog.show();

        // 打开重置密码窗口后关闭当前窗口
        dismiss();
    }
}
