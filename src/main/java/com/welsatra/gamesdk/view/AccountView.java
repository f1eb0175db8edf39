/*
 * Callbacks AccountPresenter drives: progress around social sign-in, Google and Facebook bind
 * results, loaded user info, and sent feedback.
 */
package com.welsatra.gamesdk.view;

import com.welsatra.gamesdk.pojo.UserInfoPojo;
import com.welsatra.gamesdk.presenter.base.BaseView;

public interface AccountView extends BaseView {

    void hideLoading();

    void onGoogleBindSuccess(UserInfoPojo userInfoPojo);

    void onUserInfoLoaded(UserInfoPojo userInfoPojo);

    void showProgress();

    void onFacebookBindSuccess(UserInfoPojo userInfoPojo);

    void onFeedbackSent();
}
