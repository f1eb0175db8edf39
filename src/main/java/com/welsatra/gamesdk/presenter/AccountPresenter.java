/*
 * Drives the account screen: it links a Google or Facebook login to the current account, loads
 * account info and sends feedback. Each social flow sets this presenter's listener on the manager
 * singleton, signs out any earlier session and starts sign-in with the view's activity. The
 * listener shows progress on start, hides it on success or error and passes the returned token to
 * a bind request. A successful bind stores the new login type, shows a toast and hands the
 * returned user info to the view. detachView also tears down both manager singletons.
 */
package com.welsatra.gamesdk.presenter;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.welsatra.gamesdk.manager.FacebookManager;
import com.welsatra.gamesdk.manager.GoogleSignInManager;
import com.welsatra.gamesdk.manager.UserManager;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpRequests;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.callback.ResponseCallback;
import com.welsatra.gamesdk.open.RoleInfo;
import com.welsatra.gamesdk.pojo.UserInfoPojo;
import com.welsatra.gamesdk.presenter.base.BasePresenter;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Base64Utils;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.AccountView;

import java.util.HashMap;

public class AccountPresenter extends BasePresenter<AccountView> {

    /**
     * On failure the toast shows the message supplied by the manager, not the exception text.
     */
    private GoogleSignInManager.GoogleLoginListener googleListener = new GoogleSignInManager.GoogleLoginListener() {
        @Override
        public void onStart() {
            super.onStart();
            getView().showProgress();
        }

        @Override
        public void onSuccess(GoogleSignInAccount account) {
            super.onSuccess(account);
            getView().hideLoading();
            // The ID token, not the account ID, is what the bind request sends.
            bindGoogle(account.getIdToken());
        }

        @Override
        public void onError(ApiException e, String message) {
            super.onError(e, message);
            getView().hideLoading();
            getView().showToast(message);
        }
    };


    private FacebookManager.LoginListener facebookListener = new FacebookManager.LoginListener() {

        @Override
        public void onStart() {
            super.onStart();
            getView().showProgress();
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            super.onSuccess(loginResult);
            getView().hideLoading();
            // The Facebook access token goes out under the same id_token key that the Google bind
            // uses.
            bindFacebook(loginResult.getAccessToken().getToken());
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            getView().hideLoading();
            getView().showToast(e.getLocalizedMessage());
        }
    };

    /**
     * The listener is set before logOut and login so this attempt's callbacks reach this
     * presenter. Any earlier session is logged out before login starts.
     */
    public void loginWithFacebook() {
        FacebookManager.getInstance().setLoginListener(facebookListener);
        FacebookManager.getInstance().logOut();
        FacebookManager.getInstance().login(getView().getActivity());
    }

    public void fetchUserInfo() {
        HashMap<String, String> paras = new HashMap<>();
        // The stored login type is turned into text by concatenation with an empty string.
        paras.put("login_type", UserManager.getInstance().getLoginType() + "");
        HttpRequests.post(ApiUrls.accountInfoUrl, paras, new ResponseCallback<UserInfoPojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<UserInfoPojo> httpResult) {
                getView().onUserInfoLoaded(httpResult.getData());
            }
        });
    }

    /**
     * Same order as loginWithFacebook: listener first, then sign-out, then sign-in, so the
     * callbacks of this attempt reach this presenter.
     */
    public void loginWithGoogle() {
        GoogleSignInManager.getInstance().setLoginListener(googleListener);
        GoogleSignInManager.getInstance().signOut();
        GoogleSignInManager.getInstance().signIn(getView().getActivity());
    }

    private void bindGoogle(String token) {
        HashMap<String, String> paras = new HashMap<>();
        paras.put("id_token", token);
        HttpRequests.get(ApiUrls.bindGoogleUrl, paras, new ResponseCallback<UserInfoPojo>(getView().getActivity(), true) {

            @Override
            public void onSuccess(HttpResult<UserInfoPojo> httpResult) {
                // Google binding records login type 3 and Facebook uses 4.
                UserManager.getInstance().setLoginType(UserInfoPojo.GOOGLE);
                getView().showToast(ResourceUtils.getLocalizedString("raymond_bind_success"));
                getView().onGoogleBindSuccess(httpResult.getData());
            }
        });
    }

    @Override
    public void detachView() {
        // Both managers are torn down before the base class detaches the view.
        GoogleSignInManager.getInstance().onDestroy();
        FacebookManager.getInstance().onDestroy();
        super.detachView();
    }

    private void bindFacebook(String token) {
        HashMap<String, String> paras = new HashMap<>();
        paras.put("id_token", token);
        HttpRequests.get(ApiUrls.bindFacebookUrl, paras, new ResponseCallback<UserInfoPojo>(getView().getActivity(), true) {

            @Override
            public void onSuccess(HttpResult<UserInfoPojo> httpResult) {
                UserManager.getInstance().setLoginType(UserInfoPojo.FACEBOOK);
                getView().showToast(ResourceUtils.getLocalizedString("raymond_bind_success"));
                getView().onFacebookBindSuccess(httpResult.getData());
            }
        });
    }

    public void sendFeedback(String email, String content) {
        HashMap<String, String> paras = new HashMap<>();
        paras.put("email", email);
        // Only the content is Base64 encoded; the email is sent as entered.
        paras.put("content", Base64Utils.encode(content));
        RoleInfo roleInfo = UserSession.getInstance().roleInfo;
        // Server and role fields are added only when the session has role info; otherwise the
        // feedback goes without them.
        if (roleInfo != null) {
            paras.put("server_id", roleInfo.getServerID());
            paras.put("server_name", roleInfo.getServerName());
            paras.put("role_id", roleInfo.getRoleId());
            paras.put("role_name", roleInfo.getRoleName());
        }
        HttpRequests.get(ApiUrls.feedbackUrl, paras, new ResponseCallback<String>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                getView().onFeedbackSent();
            }
        });
    }
}
