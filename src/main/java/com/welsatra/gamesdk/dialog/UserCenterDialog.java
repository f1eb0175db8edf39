/*
 * Shows the account center: a side menu plus a UserCenterFrameLayout whose pages are swapped by
 * layout name. Opening fetches the user's info through AccountPresenter. onUserInfoLoaded caches
 * it and picks the guest page or the info page, and later taps on the account menu reuse the
 * cached copy. Buttons are routed by their tag string in handleClick, so pages make sure a tag is
 * present before binding clicks. Binding Google or Facebook yields a new UserInfoPojo that
 * rebuilds the info page in place of the recorded page, and any failed page load shows a toast and
 * closes the dialog.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatra.gamesdk.RaymondGameSdk;
import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.manager.DialogStack;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.pojo.UserInfoPojo;
import com.welsatra.gamesdk.presenter.AccountPresenter;
import com.welsatra.gamesdk.tools.EmailValidator;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.UserCenterFrameLayout;
import com.welsatra.gamesdk.view.AccountView;
import com.welsatra.gamesdk.open.SDKCode;

public class UserCenterDialog extends PresenterDialog<AccountPresenter> implements AccountView {

    /**
     * Holds the pages. It is null only if the layout lacks it, and the dialog then closes in
     * initLoading.
     */
    private UserCenterFrameLayout container;

    private UserInfoPojo userInfo;

    /**
     * Highlighted menu entry. It starts as the account entry, so selectMenuItem always has an
     * entry to clear.
     */
    private View selectedMenu;

    /**
     * Name of the last guest or info page shown. The bind and feedback pages do not update it, so
     * addInfoView replaces the guest or info page rather than the page on screen.
     */
    private String currentLayout;

    public UserCenterDialog(@NonNull Context context) {
        super(context);
        setWindowAnim();
    }

    @Override
    protected String getLayoutName() {
        return "raymond_layout_user_center";
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The request goes out once the base views exist; its result is handled by
        // onUserInfoLoaded.
        getPresenter().fetchUserInfo();
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        container = findView("user_center_container");
        // Without the container no page can be shown, so the dialog closes at once.
        if (container == null) {
            Log.e("UserCenterDialog", "userCenterContainer is null");
            showToastRes("raymond_load_view_error");
            dismiss();
            return;
        }
        bindClick(findTaggedView("user_center_close"));
        // Only the account and close entries are bound here; the help entry waits for
        // onUserInfoLoaded.
        selectedMenu = findTaggedView("user_center");
        bindClick(selectedMenu);
    }


    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected void handleClick(View v) {
        // A null tag returns here, and a tag cleared to "" (see onGoogleBindSuccess) matches no case,
        // so neither does anything.
        if (v.getTag() == null) {
            return;
        }
        switch (v.getTag().toString()) {
            case "user_center":
                // Reuses the cached info rather than sending another request; only an empty cache
                // triggers a fetch.
                if (userInfo == null) {
                    getPresenter().fetchUserInfo();
                } else {
                    onUserInfoLoaded(userInfo);
                }
                selectMenuItem(v);
                break;
            case "user_center_help":
                initFeedbackView();
                selectMenuItem(v);
                break;
            case "user_center_close":
                dismiss();
                break;
            case "btn_bind_account":
                showBindView();
                break;
            case "btn_login_out":
                confirmSwitchLogin();
                break;
            case "google_bind":
                bindGoogle();
                break;
            case "facebook_bind":
                bindFacebook();
                break;
            case "btn_submit":
                submitFeedback();
                break;
        }
    }

    private void selectMenuItem(View menu) {
        // Tapping the entry already selected changes nothing. Otherwise the old entry's background
        // is cleared before the new one gets the highlight color.
        if (selectedMenu == menu) {
            return;
        }
        selectedMenu.setBackgroundColor(Color.TRANSPARENT);
        menu.setBackgroundResource(ResourceUtils.getColorResId("raymond_user_menu_item_bg"));
        selectedMenu = menu;
    }

    @Override
    public void onUserInfoLoaded(UserInfoPojo info) {
        userInfo = info;
        // The help entry becomes clickable only after info has loaded at least once.
        bindClick(findTaggedView("user_center_help"));
        // login type 2 is a guest account
        if (info.getLogin_type() == UserInfoPojo.GUEST) {
            showGuestView();
        } else {
            showInfoView();
        }
    }

    private void showInfoView() {
        View view = loadView("raymond_layout_user_center_info");
        if (view == null) {
            return;
        }
        currentLayout = "raymond_layout_user_center_info";
        fillUserInfo(view);
    }

    private void fillUserInfo(View view) {
        if (userInfo == null) {
            return;
        }
        // A logo is set only for email, Google and Facebook accounts; other types keep whatever
        // image the layout gives.
        ImageView platformLogo = view.findViewById(ResourceUtils.getIdResId("iv_platform_logo"));
        int type = userInfo.getLogin_type();
        switch (type) {
            case UserInfoPojo.EMAIL:
                platformLogo.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_gamebox"));
                break;
            case UserInfoPojo.GOOGLE:
                platformLogo.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_google"));
                break;
            case UserInfoPojo.FACEBOOK:
                platformLogo.setImageResource(ResourceUtils.getDrawableResId("raymond_svg_facebook"));
                break;
        }
        TextView userName = view.findViewById(ResourceUtils.getIdResId("tv_user_name"));
        userName.setText(userInfo.getUser_name());
        TextView userId = view.findViewById(ResourceUtils.getIdResId("tv_user_id"));
        // Shown with an "ID:" prefix, e.g. user id 10086 becomes "ID:10086".
        userId.setText("ID:" + userInfo.getUser_id());

        View bindBtn = view.findViewById(ResourceUtils.getIdResId("btn_bind_account"));
        // The tag is set in code before binding, so routing by tag works on any copy of this page,
        // including the one inflated in addInfoView.
        bindBtn.setTag("btn_bind_account");
        bindClick(bindBtn);

        View logoutBtn = view.findViewById(ResourceUtils.getIdResId("btn_login_out"));
        logoutBtn.setTag("btn_login_out");
        bindClick(logoutBtn);
    }


    private View loadView(String layout) {
        // A null page closes the whole dialog and returns null, so every caller stops early.
        View view = container.showView(layout);
        if (view == null) {
            Log.e("UserCenterDialog", layout + " is null");
            showToastRes("raymond_load_view_error");
            dismiss();
            return null;
        }
        return view;
    }

    private void showGuestView() {
        View view = loadView("raymond_layout_user_center_guest");
        if (view == null) {
            return;
        }
        currentLayout = "raymond_layout_user_center_guest";
        // Looked up through the dialog rather than through the returned page, unlike fillUserInfo.
        TextView userId = findView("tv_user_id");
        userId.setText("ID:" + userInfo.getUser_id());

        bindClick(findTaggedView("btn_bind_account"));

        bindClick(findTaggedView("btn_login_out"));
    }


    private void confirmSwitchLogin() {
        new CommAlertDialog(activity, "raymond_layout_switch_user_hint", new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                // code 21 starts the account switch
                if (code == SDKCode.COMM_ALERT_CONFIRM) {
                    // Every dialog on the SDK's stack is closed, this one included, before the
                    // login switch starts.
                    DialogStack.getInstance().dismissAll();
                    RaymondGameSdk.getInstance().sdkSwichLogin(activity);
                }
            }
        }).show();
    }


    private void showBindView() {
        View view = loadView("raymond_layout_user_center_bind");
        if (view == null) {
            return;
        }
        // currentLayout is not changed here, so it still names the guest or info page.
        refreshBindState(view);
    }

    private void bindGoogle() {
        getPresenter().loginWithGoogle();
    }

    private void bindFacebook() {
        getPresenter().loginWithFacebook();

    }

    private void refreshBindState(View view) {
        setTitle(ResourceUtils.getLocalizedString("raymond_bind_account_title"), false);
        TextView bindGoogle = findTaggedView("tv_bind_google");
        TextView bindFacebook = findTaggedView("tv_bind_facebook");
        if (userInfo != null) {
            // Only unbound platforms get a click handler; a bound one shows the unbind text with
            // no binding made here. If userInfo is still null, both labels keep their layout text
            // and nothing is bound.
            if (userInfo.getIs_bind_google() == UserInfoPojo.BIND_TAG) {
                bindGoogle.setText(ResourceUtils.getStringResId("raymond_user_center_unbind"));
            } else {
                bindGoogle.setText(ResourceUtils.getStringResId("raymond_user_center_bind"));
                bindClick(findTaggedView("google_bind"));
            }

            if (userInfo.getIs_bind_facebook() == UserInfoPojo.BIND_TAG) {
                bindFacebook.setText(ResourceUtils.getStringResId("raymond_user_center_unbind"));
            } else {
                bindFacebook.setText(ResourceUtils.getStringResId("raymond_user_center_bind"));
                bindClick(findTaggedView("facebook_bind"));
            }
        }

    }

    @Override
    public Activity getActivity() {
        return activity;
    }


    private void initFeedbackView() {
        View view = loadView("raymond_layout_user_center_feedback");
        if (view == null) {
            return;
        }
        View submitBtn = findTaggedView("btn_submit");
        bindClick(submitBtn);
    }

    private void submitFeedback() {
        EditText emailET = findView("edt_email");
        EditText feedbackET = findView("edt_feedback");
        // The email is checked before the feedback text, so a toast is shown only for the first
        // failing check.
        if (!EmailValidator.isValid(emailET.getText().toString())) {
            showToastRes("raymond_email_invalid");
            return;
        }
        if (TextUtils.isEmpty(feedbackET.getText().toString())) {
            showToastRes("raymond_feedback_empty");
            return;
        }
        getPresenter().sendFeedback(emailET.getText().toString(), feedbackET.getText().toString());
    }

    @Override
    public void onFeedbackSent() {
        showToastRes("raymond_feedback_submit_success");
        dismiss();
    }

    @Override
    public void dismiss() {
        // The null check covers the dismiss issued from initLoading when the container was
        // missing.
        if (container != null) {
            container.removeAllViews();
        }
        super.dismiss();
    }

    @Override
    public void showProgress() {
        // The AccountView loading hooks map onto the base dialog's loading view.
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onGoogleBindSuccess(UserInfoPojo pojo) {
        // The info page is rebuilt from the returned pojo, then the bind row's label flips and its
        // tag is emptied so it no longer starts a bind.
        addInfoView(pojo);
        ((TextView) findView("tv_bind_google")).setText(ResourceUtils.getStringResId("raymond_user_center_unbind"));
        findViewAndSetTag("google_bind", "");
    }

    @Override
    public void onFacebookBindSuccess(UserInfoPojo pojo) {
        addInfoView(pojo);
        ((TextView) findView("tv_bind_facebook")).setText(ResourceUtils.getStringResId("raymond_user_center_unbind"));
        findViewAndSetTag("facebook_bind", "");
    }

    private void addInfoView(UserInfoPojo pojo) {
        userInfo = pojo;
        // A new info page is inflated against the container without attaching it, filled from the
        // new pojo and hidden. It is then swapped in under the name in currentLayout, so a guest
        // page turns into an info page once an account is bound.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutResId("raymond_layout_user_center_info"), container, false);
        fillUserInfo(view);
        view.setVisibility(View.INVISIBLE);
        container.replaceView(currentLayout, view);
    }

}
