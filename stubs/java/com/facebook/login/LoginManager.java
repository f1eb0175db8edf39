// Stand-in for the social network SDK's login manager: logIn starts an activity for result and the
// answer comes back through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /**
     * Request code of the login activity started by logIn.
     */
    public static final int REQUEST_CODE = 64100;
    /**
     * Action of the login intent started by logIn; the asked permissions are in EXTRA_PERMISSIONS.
     */
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onSuccess(String token) {
                if (token == null) {
                    callback.onError(new FacebookException("no access token in the login result"));
                } else {
                    // Only the token is passed on; the Facebook SDK also stores it as the current
                    // access token.
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(error);
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterHandler(REQUEST_CODE);
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only logs; the Facebook SDK also clears the current access token and profile.
     */
    public void logOut() {
        Log.d("LoginManager", "logOut");
    }
}
