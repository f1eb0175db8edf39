/*
 * Handles in-game email sign-up. The user requests a code for an email, then submits that code
 * together with a password typed twice. sendVerifyCode and register validate their fields in order
 * and call LoginPresenter only when all checks pass. onCodeSent starts a 60-second countdown on
 * the get-code button, and onLoginSuccess closes the dialog. Each password field has its own eye
 * icon and toggles independently. The timer field is shared between onCodeSent and dismiss, so the
 * countdown stops when the dialog closes.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.presenter.LoginPresenter;
import com.welsatra.gamesdk.tools.EmailValidator;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.tools.TextCountDownTimer;
import com.welsatra.gamesdk.view.ProgressView;

/**
 * 游戏内注册窗口
 */
public class LimeRegisterDialog extends PresenterDialog<LoginPresenter> implements ProgressView {

    private EditText emailEdit;
    /**
     * register expects exactly 4 characters in this field.
     */
    private EditText verifyCodeEdit;
    /**
     * The password whose length register checks; verifyPasswordEdit only has to match it.
     */
    private EditText passwordEdit;
    private EditText verifyPasswordEdit;

    /**
     * The eye icon for passwordEdit; its image tracks only that field's visibility.
     */
    private ImageView showPasswordIcon;
    /**
     * The eye icon for verifyPasswordEdit; it is toggled separately from showPasswordIcon.
     */
    private ImageView showVerifyPasswordIcon;

    /**
     * Null until the first successful code request; each later onCodeSent replaces it.
     */
    private TextCountDownTimer timer;

    /**
     * The view the countdown timer writes its remaining time into.
     */
    private Button getCodeButton;

    public LimeRegisterDialog(@NonNull Context context) {
        super(context);
        setWindowAnim();
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_lime_register";
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initLoading() {
        super.initLoading();

        setTitle(ResourceUtils.getLocalizedString("raymond_sign_up"), true);

        getCodeButton = findTaggedView("btn_get_verify_code");
        bindClick(getCodeButton);
        bindClick(findTaggedView("raymond_login_button"));

        emailEdit = findView("edt_email");
        verifyCodeEdit = findView("edt_verify_code");
        passwordEdit = findView("edt_pwd");
        // Both icons are found by tag and kept in fields, because clicks and image changes go to
        // the same view.
        showPasswordIcon = findTaggedView("iv_show_pwd");
        bindClick(showPasswordIcon);
        verifyPasswordEdit = findView("edt_verify_pwd");
        showVerifyPasswordIcon = findTaggedView("iv_show_verify_pwd");
        bindClick(showVerifyPasswordIcon);

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        String tag = view.getTag().toString();
        switch (tag) {
            case "btn_get_verify_code":
                sendVerifyCode();
                break;

            case "raymond_login_button":
                register();
                break;

            case "iv_show_pwd":
                togglePasswordVisibility();
                break;

            case "iv_show_verify_pwd":
                toggleVerifyPasswordVisibility();
                break;
        }
    }

    /**
     * Only the email is checked before requesting a sign-up code. The countdown starts from
     * onCodeSent, not here.
     */
    private void sendVerifyCode() {
        if(!EmailValidator.isValid(emailEdit.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }
        getPresenter().requestSignUpCode(emailEdit.getText().toString());
    }

    private void register() {
        // Checks run in this order: email, code length, password length, then password match. The
        // first failure shows a toast and returns, so each click shows at most one message.
        if(!EmailValidator.isValid(emailEdit.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }

        // Only the length is checked. "1234" passes, while "123" or "12345" fail.
        if(verifyCodeEdit.getText().length() != 4) {
            showToastRes("raymond_captcha_invalid");
            return;
        }

        Editable pwd = passwordEdit.getText();
        // The length must be between 6 and 16 inclusive. For example, 5 characters fail and 16
        // pass. The bounds are also passed to the localized message.
        if(TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
            showToast(String.format(ResourceUtils.getLocalizedString("raymond_pwd_invalid"), 6, 16));
            return;
        }

        // The strings are compared exactly, so a difference such as a trailing space counts as a
        // mismatch.
        if(!passwordEdit.getText().toString().equals(verifyPasswordEdit.getText().toString())) {
            showToastRes("raymond_pwd_not_match");
            return;
        }

        // The argument order is email, password, then code, which differs from the order the
        // fields are validated in.
        getPresenter().signUpWithEmail(emailEdit.getText().toString(), passwordEdit.getText().toString(), verifyCodeEdit.getText().toString());
    }

    /**
     * The visible-password input type of the text class counts as shown and anything else as
     * hidden, so the first click shows the password. The cursor is kept at the end after the type
     * change.
     */
    private void togglePasswordVisibility() {
        if(passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            showPasswordIcon.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_password_hide"));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else {
            showPasswordIcon.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_password_show"));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }


    private void toggleVerifyPasswordVisibility() {
        // This mirrors togglePasswordVisibility for the confirmation field. The two fields switch
        // independently, so one can be visible while the other is hidden.
        if(verifyPasswordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            showVerifyPasswordIcon.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_password_hide"));
            verifyPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            verifyPasswordEdit.setSelection(verifyPasswordEdit.getText().length());
        } else {
            showVerifyPasswordIcon.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_password_show"));
            verifyPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            verifyPasswordEdit.setSelection(verifyPasswordEdit.getText().length());
        }
    }




    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onCodeSent() {
        // The total is 60 * 1000 = 60000 ms, with a tick every 1000 ms on the get-code button.
        // When it finishes, the button shows the localized send text.
        timer = new TextCountDownTimer(getCodeButton, 60 * 1000, 1000);
        timer.setFinishText(ResourceUtils.getLocalizedString("raymond_send"));
        timer.begin();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void dismiss() {
        // timer stays null if no code was ever sent. Cancelling it stops the button updates once
        // the dialog is closed.
        if(timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    /**
     * A successful login closes this dialog.
     */
    @Override
    public void onLoginSuccess() {
        dismiss();
    }

    @Override
    protected boolean useLoading() {
        return true;
    }
}
