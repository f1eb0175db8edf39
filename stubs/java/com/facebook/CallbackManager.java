// Stand-in for the social network SDK's callback manager: the login and share requests started
// for result register here, and the activity result forwarded by the host decides the answer.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here; in the Facebook SDK, CallbackManager is an interface whose Factory.create returns
 * an implementation.
 */
public class CallbackManager {
    /**
     * Result extra carrying the access token of a successful login (with RESULT_OK).
     */
    public static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";
    /**
     * Result extra carrying an error message; when present the request fails with it.
     */
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";

    /**
     * What a started request does with its result; the token is null unless the result has one.
     */
    public interface ResultHandler {
        void onSuccess(String token);

        void onCancel();

        void onError(FacebookException error);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public void unregisterHandler(int requestCode) {
        handlers.remove(requestCode);
    }

    /**
     * An error extra fails the request, RESULT_CANCELED cancels it, RESULT_OK succeeds.
     * Returns false for request codes nothing registered.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            handler.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            handler.onSuccess(data == null ? null : data.getStringExtra(EXTRA_TOKEN));
        } else {
            handler.onError(new FacebookException("unexpected result code " + resultCode));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
