/*
 * Serves as the entry login screen, offering Google, Facebook, email and guest sign-in. Google,
 * Facebook and guest clicks go straight to LoginPresenter. The email choice opens LimeLoginDialog
 * on top without closing this one. Presenter progress shows and hides the loading indicator, and
 * onLoginSuccess closes the dialog. onBackPressed is empty, so the back key does not close this
 * screen.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.presenter.LoginPresenter;
import com.welsatra.gamesdk.view.ProgressView;

/**
 * 登录窗口
 */
public class MainLoginDialog extends PresenterDialog<LoginPresenter> implements ProgressView {

    public MainLoginDialog(@NonNull Context context) {
        super(context);
        // If clearing the dim flag throws, the stack trace is printed and the dialog keeps its
        // default dimmed background.
        try{
            // 设置背景不变灰
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutName() {
        return "raymond_layout_main_login";
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        bindClick(findTaggedView("google_sign_in_button"));
        bindClick(findTaggedView("facebook_login"));
        bindClick(findTaggedView("lime_login"));
        bindClick(findTaggedView("guest_login"));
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
            case "google_sign_in_button":
                getPresenter().loginWithGoogle();
                break;

            case "facebook_login":
                getPresenter().loginWithFacebook();
                break;

            case "lime_login":
                // This dialog stays open underneath LimeLoginDialog.
                showLimeLoginDialog();
                break;

            case "guest_login":
                getPresenter().loginAsGuest();
                break;
        }
    }

    private void showLimeLoginDialog() {
        LimeLoginDialog limeLoginDialog = new LimeLoginDialog(activity);
        limeLoginDialog.show();
    }

    @Override
    public void showToast(String msg) {
        // Replaces the base showToast with a short Toast tied to the host activity.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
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

    }

    @Override
    public void onLoginSuccess() {
        dismiss();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected boolean useLoading() {
        return true;
    }
}
