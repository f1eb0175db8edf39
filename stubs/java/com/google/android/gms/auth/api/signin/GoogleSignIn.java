// Stand-in for the sign-in entry point: the caller starts the client's sign-in intent for result
// and reads the answer from the result intent here.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /**
     * Action of the intent getSignInIntent gives; it carries the options asked for.
     */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.standin.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.standin.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.standin.REQUEST_EMAIL";
    /**
     * Result extra carrying the signed-in account's ID token.
     */
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.standin.ID_TOKEN";
    /**
     * Result extra carrying the status code of a failed sign-in.
     */
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.standin.STATUS_CODE";
    /**
     * Status code of a sign-in the user cancelled: a result with neither a token nor a status code.
     */
    public static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The context is ignored here; the client is built from the options alone.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * A status code in the result fails the task with it; else an ID token makes it succeed; a
     * result without either (or none) fails as cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra(EXTRA_STATUS_CODE)) {
            return new Task<>(null, new ApiException(data.getIntExtra(EXTRA_STATUS_CODE, 0)));
        }
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(new GoogleSignInAccount(idToken), null);
    }
}
