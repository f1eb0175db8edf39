/*
 * Runs an email-and-password login that validates input locally and then hands it to
 * LoginPresenter. Clicks are routed by tag. The two links open ForgetPasswordDialog or
 * LimeRegisterDialog on top of this one, the eye icon toggles password visibility, and the login
 * button validates before calling loginWithEmail. The presenter reports through ProgressView: the
 * progress callbacks drive the base dialog's loading indicator, which useLoading turns on, and
 * onLoginSuccess closes the dialog.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.presenter.LoginPresenter;
import com.welsatra.gamesdk.tools.EmailValidator;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.ProgressView;

/**
 * 邮箱账号登录窗口
 */
public class LimeLoginDialog extends PresenterDialog<LoginPresenter> implements ProgressView {

    /**
     * This is the same iv_show_pwd view that is bound for clicks above; its image mirrors the
     * current visibility of the password.
     */
    private ImageView showPasswordIcon;
    private EditText emailEdit;
    private EditText passwordEdit;

    public LimeLoginDialog(@NonNull Context context) {
        super(context);
        setWindowAnim();
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_lime_login";
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initLoading() {
        super.initLoading();

        setTitle(ResourceUtils.getLocalizedString("raymond_login"), true);

        bindClick(findTaggedView("tv_forget_pwd"));
        bindClick(findTaggedView("iv_show_pwd"));
        bindClick(findTaggedView("tv_register"));
        bindClick(findTaggedView("raymond_login_button"));

        emailEdit = findView("edt_email");
        passwordEdit = findView("edt_pwd");
        showPasswordIcon = findView("iv_show_pwd");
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
            case "tv_forget_pwd":
                showForgetPasswordDialog();
                break;
            case "iv_show_pwd":
                togglePasswordVisibility();
                break;
            case "tv_register":
                showRegisterDialog();
                break;
            case "raymond_login_button":
                // This is the last case, so the missing break has no effect.
                login();
        }
    }

    private void showForgetPasswordDialog() {
        // This dialog is not dismissed, so it stays open beneath the forget-password dialog.
        ForgetPasswordDialog dialog = new ForgetPasswordDialog(activity);
        dialog.show();
    }

    private void login() {
        if(!EmailValidator.isValid(emailEdit.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }

        Editable pwd = passwordEdit.getText();
        // The length must be between 6 and 16 inclusive. For example, 5 or 17 characters fail,
        // while 6 and 16 pass. isEmpty also covers a null Editable, which the length calls would
        // not.
        if(TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
            // The localized pattern receives the bounds 6 and 16 as format arguments, so the toast
            // states the allowed range.
            showToast(String.format(ResourceUtils.getLocalizedString("raymond_pwd_invalid"), 6, 16));
            return;
        }

        // Email and password are sent exactly as typed, without trimming.
        getPresenter().loginWithEmail(emailEdit.getText().toString(), passwordEdit.getText().toString());
    }

    private void showRegisterDialog() {
        LimeRegisterDialog dialog = new LimeRegisterDialog(activity);
        dialog.show();
    }

    /**
     * The visible-password input type of the text class is treated as the shown state. Any
     * other type, including the layout's initial one, counts as hidden, so the first click shows
     * the password. Each branch sets the icon to match.
     */
    private void togglePasswordVisibility() {
        if(passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            showPasswordIcon.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_password_hide"));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else {
            showPasswordIcon.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_password_show"));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Presenter loading callbacks forward to the base dialog's showLoading and dismissLoading.
     * onCodeSent does nothing here.
     */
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
