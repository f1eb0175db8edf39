package com.welsatra.gamesdk.view;

import com.welsatra.gamesdk.pojo.PassphrasePojo;
import com.welsatra.gamesdk.presenter.base.BaseView;

/**
 * View that shows a passphrase and receives a sent reset code and a reset password.
 */
public interface PassphraseView extends BaseView {

    void showPassphrase(PassphrasePojo pojo);

    void onCodeSent();

    void onPasswordReset();
}
