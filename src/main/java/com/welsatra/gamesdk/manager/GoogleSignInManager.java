/*
 * Singleton around Google Sign-In. The client is built once from the application context and
 * requests an ID token for the default_web_client_id string, plus the user's email. signIn
 * notifies the listener and starts the sign-in activity under a fixed request code. The host
 * activity must forward results to onActivityResult, which reads the account from the returned
 * intent. It then reports success, or a readable error, to the registered GoogleLoginListener.
 */
package com.welsatra.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welsatra.gamesdk.state.ApplicationHolder;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.ResourceUtils;

import java.lang.ref.WeakReference;

public class GoogleSignInManager {
    private static volatile GoogleSignInManager instance;
    private WeakReference<Activity> activityRef;
    private GoogleSignInClient client;
    private GoogleLoginListener loginListener;

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            synchronized (GoogleSignInManager.class) {
                if (instance == null) {
                    instance = new GoogleSignInManager();
                    // Uses the application context from ApplicationHolder, so the client is not
                    // tied to any activity; ApplicationHolder must already hold the application on
                    // the first getInstance call.
                    instance.initClient(ApplicationHolder.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    private void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


    /**
     * The completion listener logs the same line whether or not sign-out succeeded.
     */
    public void signOut() {
        client.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.d("GoogleManager", "google login out");
            }
        });
    }

    /**
     * The client is kept, so sign-in works again once a new listener is set.
     */
    public void onDestroy() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        loginListener = null;
    }

    public void setLoginListener(GoogleLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    private void initClient(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(ResourceUtils.getLocalizedString("default_web_client_id"))
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(context, options);
    }

    public void signIn(Activity activity) {
        setActivity(activity);
        if (loginListener != null) {
            loginListener.onStart();
        }
        // 753159 must match the check in onActivityResult; results carrying any other code are
        // ignored there.
        activity.startActivityForResult(client.getSignInIntent(), 753159);
    }

    /**
     * UserManager forwards every activity result here and to Facebook, so this method filters by
     * request code.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        setActivity(activity);
        if (requestCode == 753159) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the intent holds no signed-in account, which
                // is how failures reach the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (loginListener != null) {
                    loginListener.onSuccess(account);
                }
            } catch (ApiException e) {
                Logger.error("Google sign in failed---->" + e);
                if (loginListener != null) {
                    String error = CommonStatusCodes.getStatusCodeString(e.getStatusCode());
                    // A status string ending in 12501 is replaced by the localized
                    // raymond_cancel_handler text; any other status is passed on as the
                    // status-code string.
                    if (error.endsWith("12501")) {
                        error = ResourceUtils.getLocalizedString("raymond_cancel_handler");
                    }
                    loginListener.onError(e, error);
                }
            }
        }
    }

    /**
     * No-op defaults, so subclasses override only the callbacks they use.
     */
    public static abstract class GoogleLoginListener {
        public void onStart() {

        }

        public void onSuccess(GoogleSignInAccount account) {

        }

        public void onError(ApiException e, String error) {

        }
    }

}
