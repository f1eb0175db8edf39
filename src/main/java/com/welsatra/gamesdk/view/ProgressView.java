package com.welsatra.gamesdk.view;

import com.welsatra.gamesdk.presenter.base.BaseView;

/**
 * View for a loading state and for login-failure and cancel outcomes.
 */
public interface ProgressView extends BaseView {

    void showLoading3();

    void hideLoading();

    void onLoginFailed();

    void showLoading2();
}
