// Stand-in for the sign-in client: gives the sign-in intent the caller starts for result, and
// signs out at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * An intent of action GoogleSignIn.ACTION_SIGN_IN carrying the server client id in
     * GoogleSignIn.EXTRA_SERVER_CLIENT_ID.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.isRequestEmail());
        return intent;
    }

    /**
     * Only logs and gives a task with a null result; Play services also clears the signed-in
     * account.
     */
    public Task<Void> signOut() {
        Log.d("GoogleSignInClient", "signOut");
        return new Task<>(null, null);
    }
}
