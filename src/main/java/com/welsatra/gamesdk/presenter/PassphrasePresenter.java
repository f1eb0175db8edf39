/*
 * Runs account recovery in three server calls: send a code to the email, verify that code to
 * receive the passphrase data, then reset the password with the email, passphrase and new
 * password. Each success is forwarded to a PassphraseView method, and failures are left to
 * ResponseCallback.
 */
package com.welsatra.gamesdk.presenter;

import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpRequests;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.callback.ResponseCallback;
import com.welsatra.gamesdk.pojo.PassphrasePojo;
import com.welsatra.gamesdk.presenter.base.BasePresenter;
import com.welsatra.gamesdk.view.PassphraseView;

import java.util.HashMap;

public class PassphrasePresenter extends BasePresenter<PassphraseView> {

    public void requestPassphraseCode(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        // Type "3" separates this code request from the sign-up request in LoginPresenter, which
        // uses the same endpoint with type "1".
        params.put("type", "3");
        HttpRequests.get(ApiUrls.sendCodeUrl, params, new ResponseCallback<String>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<String> response) {
                getView().onCodeSent();
            }
        });
    }

    public void verifyPassphraseCode(String email, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        // The returned PassphrasePojo is handed to the view to display, and resetPassphrase needs
        // the passphrase it holds.
        HttpRequests.get(ApiUrls.verifyCodeUrl, params, new ResponseCallback<PassphrasePojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<PassphrasePojo> response) {
                getView().showPassphrase(response.getData());
            }
        });
    }

    public void resetPassphrase(String email, String passphrase, String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("passphrase", passphrase);
        params.put("password", newPassword);
        // The passphrase from the verify step stands in for the old password. Success only
        // notifies the view and does not log the user in.
        HttpRequests.get(ApiUrls.retrievePasswordUrl, params, new ResponseCallback<PassphrasePojo>(getView().getActivity(), true) {
            @Override
            public void onSuccess(HttpResult<PassphrasePojo> response) {
                getView().onPasswordReset();
            }
        });
    }
}
