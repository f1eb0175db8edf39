package com.welsatra.gamesdk.view;

import com.welsatra.gamesdk.pojo.PassphrasePojo;
import com.welsatra.gamesdk.presenter.base.BaseView;

/**
 * View that shows a passphrase and receives its success or error result.
 */
public interface PassphraseView extends BaseView {

    void showPassphrase(PassphrasePojo pojo);

    void onPassphraseSuccess();

    void onPassphraseError();
}
