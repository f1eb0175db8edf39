package com.welsatra.gamesdk.view;

import com.welsatra.gamesdk.presenter.base.BaseView;

/**
 * View for a loading state, a sent sign-up code and a successful login.
 */
public interface ProgressView extends BaseView {

    void onCodeSent();

    void hideLoading();

    void onLoginSuccess();

    void showProgress();
}
