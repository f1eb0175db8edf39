/*
 * Drives the login screens. Google, Facebook, guest, email sign-in and email sign-up each end in a
 * server call whose success handler sets the login type and calls onLoginSuccess. Social logins
 * take two steps: the provider listener handles the provider's UI, then its token is exchanged
 * with the server. onLoginSuccess stores the user ID and tokens in UserManager, tracks a register
 * or login event, sets StoragePaths.loggedIn, tells the view and the game's listener, and closes
 * every dialog. All view calls go through BasePresenter's proxy, so those made after detachView
 * are dropped.
 */
package com.welsatra.gamesdk.presenter;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpRequests;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.callback.ResponseCallback;
import com.welsatra.gamesdk.manager.AdjustTracker;
import com.welsatra.gamesdk.manager.DialogStack;
import com.welsatra.gamesdk.manager.FacebookManager;
import com.welsatra.gamesdk.manager.GoogleSignInManager;
import com.welsatra.gamesdk.manager.UserManager;
import com.welsatra.gamesdk.open.LoginUserInfo;
import com.welsatra.gamesdk.pojo.GuestInfoPojo;
import com.welsatra.gamesdk.pojo.LoginPojo;
import com.welsatra.gamesdk.presenter.base.BasePresenter;
import com.welsatra.gamesdk.view.ProgressView;
import com.welsatra.gamesdk.state.ListenerRegistry;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.open.SDKCode;
import com.welsatra.gamesdk.pojo.UserInfoPojo;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<ProgressView> {
    /**
     * Installed on the shared GoogleSignInManager by loginWithGoogle. On success the account's ID
     * token is passed on to the server exchange.
     */
    private GoogleSignInManager.GoogleLoginListener googleCallback = new GoogleSignInManager.GoogleLoginListener() {
        @Override
        public void onStart() {
            super.onStart();
            getView().showProgress();
        }

        @Override
        public void onSuccess(GoogleSignInAccount account) {
            super.onSuccess(account);
            // This progress is hidden before the server request starts, and that request's
            // ResponseCallback manages its own state.
            getView().hideLoading();
            loginWithGoogleToken(account.getIdToken());
        }

        @Override
        public void onError(ApiException error, String message) {
            super.onError(error, message);
            getView().hideLoading();
            getView().showToast(message);
        }
    };

    /**
     * Installed on the shared FacebookManager by loginWithFacebook. On success the access token
     * string is exchanged with the server.
     */
    private FacebookManager.LoginListener facebookCallback = new FacebookManager.LoginListener() {
        @Override
        public void onStart() {
            super.onStart();
            getView().showProgress();
        }

        @Override
        public void onSuccess(LoginResult result) {
            super.onSuccess(result);
            getView().hideLoading();
            loginWithFacebookToken(result.getAccessToken().getToken());
        }

        @Override
        public void onError(Exception error) {
            super.onError(error);
            getView().hideLoading();
            // The toast shows the exception's localized message, which may be null.
            getView().showToast(error.getLocalizedMessage());
        }
    };

    public void loginWithFacebook() {
        // The listener is set before login so the result reaches this presenter. Because the
        // manager is a singleton, the last presenter to call replaces any earlier listener.
        FacebookManager.getInstance().setLoginListener(facebookCallback);
        FacebookManager.getInstance().login(getView().getActivity());
    }

    public void loginWithGoogle() {
        GoogleSignInManager.getInstance().setLoginListener(googleCallback);
        GoogleSignInManager.getInstance().signIn(getView().getActivity());
    }

    public void loginAsGuest() {
        // Stored guest credentials that are present and valid are reused with no network call.
        // Otherwise a new guest account is requested and saved.
        GuestInfoPojo guestInfo = UserManager.getInstance().getGuestInfo();
        //如果有游客信息,直接使用
        if (guestInfo != null && !guestInfo.isInvalid()) {
            LoginPojo data = new LoginPojo();
            data.setUser_id(guestInfo.getUserID());
            data.setGame_user_token(guestInfo.getUserToken());
            data.setAccess_token(guestInfo.getSessionToken());
            // A reused guest is always flagged LOGIN, so onLoginSuccess tracks a login and never a
            // registration.
            data.setUser_flag(LoginPojo.USER_FLAG_LOGIN);
            //设置登录类型
            UserManager.getInstance().setLoginType(UserInfoPojo.GUEST);
            onLoginSuccess(data);
            return;
        }
        //否则拉去游客登录信息
        HttpRequests.get(ApiUrls.guestSignInUrl, null, new ResponseCallback<LoginPojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<LoginPojo> response) {
                LoginPojo data = response.getData();
                //保存游客信息
                GuestInfoPojo guestInfo = new GuestInfoPojo();
                // game_user_token is saved as the guest's user token and access_token as its
                // session token. The reuse branch above maps them back to the same fields, so both
                // paths reach onLoginSuccess with identical values.
                guestInfo.setUserID(data.getUser_id());
                guestInfo.setUserToken(data.getGame_user_token());
                guestInfo.setSessionToken(data.getAccess_token());
                UserManager.getInstance().saveGuestInfo(guestInfo);
                //设置登录类型
                UserManager.getInstance().setLoginType(UserInfoPojo.GUEST);
                onLoginSuccess(data);
            }
        });
    }

    private void loginWithFacebookToken(String accessToken) {
        HashMap<String, String> params = new HashMap<>();
        // The Facebook access token is sent under the same "id_token" key the Google exchange
        // uses.
        params.put("id_token", accessToken);
        HttpRequests.get(ApiUrls.facebookSignInUrl, params, new ResponseCallback<LoginPojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<LoginPojo> response) {
                //设置登录类型
                UserManager.getInstance().setLoginType(UserInfoPojo.FACEBOOK);
                onLoginSuccess(response.getData());
            }
        });
    }

    private void loginWithGoogleToken(String idToken) {
        HashMap<String, String> params = new HashMap<>();
        // Exchanges the Google ID token for the SDK's own login data at the Google sign-in
        // endpoint.
        params.put("id_token", idToken);
        HttpRequests.get(ApiUrls.googleSignInUrl, params, new ResponseCallback<LoginPojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<LoginPojo> response) {
                //设置登录类型
                UserManager.getInstance().setLoginType(UserInfoPojo.GOOGLE);
                onLoginSuccess(response.getData());
            }
        });
    }

    @Override
    public void detachView() {
        // Releases both shared sign-in managers, then clears the view so the proxy ignores any
        // callback still in flight.
        GoogleSignInManager.getInstance().onDestroy();
        FacebookManager.getInstance().onDestroy();
        super.detachView();
    }

    public void loginWithEmail(String email, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // Credentials go as request parameters to the email sign-in endpoint. Failures are left to
        // ResponseCallback, and only success changes login state.
        HttpRequests.get(ApiUrls.emailSignInUrl, params, new ResponseCallback<LoginPojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<LoginPojo> response) {
                //设置登录类型
                UserManager.getInstance().setLoginType(UserInfoPojo.EMAIL);
                onLoginSuccess(response.getData());
            }
        });
    }

    public void signUpWithEmail(String email, String password, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("code", code);
        // The code is the one sent through requestSignUpCode. On success the user is shown a toast
        // and logged in directly, with no separate sign-in step.
        HttpRequests.get(ApiUrls.emailSignUpUrl, params, new ResponseCallback<LoginPojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<LoginPojo> response) {
                //设置登录类型
                UserManager.getInstance().setLoginType(UserInfoPojo.EMAIL);
                getView().showToast(ResourceUtils.getLocalizedString("raymond_sign_up_success"));
                onLoginSuccess(response.getData());
            }
        });
    }

    public void requestSignUpCode(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        // Type "1" is what separates this request from PassphrasePresenter's, which sends type "3"
        // to the same endpoint.
        params.put("type", "1");
        HttpRequests.get(ApiUrls.sendCodeUrl, params, new ResponseCallback<String>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<String> response) {
                getView().onCodeSent();
            }
        });
    }

    private void onLoginSuccess(LoginPojo data) {

        UserManager userManager = UserManager.getInstance();
        userManager.setUserId(data.getUser_id());
        // access_token becomes UserManager's user token and game_user_token its session token.
        // This is the reverse pairing of GuestInfoPojo's field names.
        userManager.setUserToken(data.getAccess_token());
        userManager.setSessionToken(data.getGame_user_token());

        // A flag that is neither REG nor LOGIN produces no tracking event, but the login still
        // completes.
        if (data.getUser_flag() == LoginPojo.USER_FLAG_REG) {
            AdjustTracker.trackRegister();
        } else if (data.getUser_flag() == LoginPojo.USER_FLAG_LOGIN) {
            AdjustTracker.trackLogin();
        }

        // Set before the listeners run, so MiscPresenter's feedback and profile dialogs open for
        // this user.
        StoragePaths.loggedIn=true;

        getView().onLoginSuccess();

        // The login info is built only after UserManager was updated above, so the game receives
        // the new user.
        ListenerRegistry.dispatchLogin(SDKCode.SUCCESS, LoginUserInfo.getLoginUserInfo());
        //关闭所有dialog
        DialogStack.getInstance().dismissAll();

    }
}
