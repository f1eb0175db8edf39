/*
 * Lets the user choose a new password. Views are looked up and click-bound in initLoading, and
 * clicks are routed by view tag in handleClick. A submit is checked locally for length and a
 * matching confirmation before PassphrasePresenter takes over. Each of the two fields has its own
 * eye icon that flips it between masked and plain text; onCodeSent and showPassphrase do no work
 * here.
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
import com.welsatra.gamesdk.pojo.PassphrasePojo;
import com.welsatra.gamesdk.presenter.PassphrasePresenter;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.PassphraseView;

public class ResetPwdDialog extends PresenterDialog<PassphrasePresenter> implements PassphraseView {

    private EditText pwdInput;
    private EditText confirmInput;
    /**
     * Both fields are fixed at construction and only forwarded on submit; the one-argument
     * constructor leaves them null.
     */
    private String email;
    private String passphrase;
    /**
     * Eye icons, one per field, whose image tracks that field's masked or visible state.
     */
    private ImageView showPwdIcon;
    private ImageView showConfirmIcon;


    public ResetPwdDialog(@NonNull Context context) {
        super(context);
    }

    public ResetPwdDialog(@NonNull Context context, String email, String passphrase) {
        this(context);
        this.email = email;
        this.passphrase = passphrase;
    }

    @Override
    public void showPassphrase(PassphrasePojo pojo) {
        // not used
    }

    @Override
    protected String getLayoutName() {
        // Resource name of the layout the base dialog loads; the ids and tags looked up in
        // initLoading must exist in it.
        return "raymond_layout_reset_pwd";
    }

    @Override
    protected void initLoading() {
        super.initLoading();
        setTitle(ResourceUtils.getLocalizedString("raymond_forget_password"), true);
        // The three views that get click bindings are fetched with findTaggedView, and their tags
        // are the strings handleClick switches on.
        View confirmBtn = findTaggedView("btn_confirm");
        bindClick(confirmBtn);
        pwdInput = findView("edt_pwd");
        showPwdIcon = findTaggedView("iv_show_pwd");
        bindClick(showPwdIcon);
        confirmInput = findView("edt_verify_pwd");
        showConfirmIcon = findTaggedView("iv_show_verify_pwd");
        bindClick(showConfirmIcon);
    }

    @Override
    protected PassphrasePresenter createPresenter() {
        return new PassphrasePresenter();
    }


    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        // A clicked view whose tag matches none of the cases gets only the base handling.
        switch (v.getTag().toString()) {
            case "btn_confirm":
                submitReset();
                break;
            case "iv_show_pwd":
                togglePwdVisibility();
                break;
            case "iv_show_verify_pwd":
                toggleConfirmVisibility();
                break;
        }
    }

    private void submitReset() {
        Editable editable = pwdInput.getText();
        // Length must be 6 to 16 inclusive: 5 characters fails, 6 and 16 pass, 17 fails. The same
        // bounds fill the message's format arguments.
        if (TextUtils.isEmpty(editable) || editable.length() < 6 || editable.length() > 16) {
            String msg = String.format(ResourceUtils.getLocalizedString("raymond_pwd_invalid"),6,16);
            showToast(msg);
            return;
        }
        // Compared only after the length check passes, so a length problem is always reported
        // first.
        if (!pwdInput.getText().toString().equals(confirmInput.getText().toString())) {
            showToastRes("raymond_pwd_not_match");
            return;
        }
        // The email and passphrase given at construction are sent along with the new password.
        getPresenter().resetPassphrase(email, passphrase, pwdInput.getText().toString());
    }

    private void togglePwdVisibility() {
        int iconRes;
        // Only the exact visible-text combination counts as shown; any other input type is treated
        // as masked, and the tap reveals the text.
        if (pwdInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            iconRes = ResourceUtils.getDrawableResId("raymond_svg_password_hide");
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            pwdInput.setSelection(pwdInput.getText().length());
        } else {
            iconRes = ResourceUtils.getDrawableResId("raymond_svg_password_show");
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            pwdInput.setSelection(pwdInput.getText().length());
        }
        // The icon follows the new state: the hide drawable while masked, the show drawable while
        // visible.
        showPwdIcon.setImageResource(iconRes);
    }

    /**
     * Same toggle for the confirmation field with its own icon, so the two fields switch
     * independently.
     */
    private void toggleConfirmVisibility() {
        int iconRes;
        if (confirmInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            iconRes = ResourceUtils.getDrawableResId("raymond_svg_password_hide");
            confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            confirmInput.setSelection(confirmInput.getText().length());
        } else {
            iconRes = ResourceUtils.getDrawableResId("raymond_svg_password_show");
            confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            confirmInput.setSelection(confirmInput.getText().length());
        }
        showConfirmIcon.setImageResource(iconRes);
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onPasswordReset() {
        // PassphrasePresenter calls this when the server accepts the reset: the hint says the
        // password has been reset, and the dialog closes, discarding both typed passwords.
        showToastRes("raymond_reset_pwd_hint");
        dismiss();
    }

    @Override
    public Activity getActivity() {
        // The activity held by the base dialog, exposed through PassphraseView.
        return activity;
    }
}
