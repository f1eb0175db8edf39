/*
 * Singleton around Facebook login and sharing. One CallbackManager, created with the instance,
 * serves the login callback and every share dialog. The host activity must therefore forward its
 * results through onActivityResult for either to report back. Login outcomes go to the registered
 * LoginListener, and share outcomes show a localized toast on the most recently stored activity,
 * which is held weakly. onDestroy drops the activity and listener and unregisters the login
 * callback; the next login registers it again.
 */
package com.welsatra.gamesdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.welsatra.gamesdk.error.SdkException;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.pojo.SdkConfigPojo;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FacebookManager {

    private static volatile FacebookManager instance;
    /**
     * Weak so the singleton does not keep a finished activity alive; set by login and
     * onActivityResult, cleared by onDestroy.
     */
    private WeakReference<Activity> activityRef;
    private CallbackManager callbackManager;
    private LoginListener loginListener;

    /**
     * Registered with LoginManager on each login call and unregistered in onDestroy.
     */
    private FacebookCallback loginCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            if (loginListener != null) {
                loginListener.onSuccess(loginResult);
            }
        }

        @Override
        public void onCancel() {
            // A cancelled login is reported through onError with the localized cancel text; there
            // is no separate cancel callback.
            if (loginListener != null) {
                Exception error = new Exception(
                        ResourceUtils.getLocalizedString("raymond_cancel_handler"));
                loginListener.onError(error);
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (loginListener != null) {
                // A message containing ERR_TIMED_OUT is replaced by an SdkException with code -102
                // and the network-timeout text from ApiUrls; any other error is passed through
                // unchanged.
                if (error.getLocalizedMessage().contains("ERR_TIMED_OUT")) {
                    SdkException timeoutException = new SdkException(-102,
                            ApiUrls.netConnectTimeout);
                    loginListener.onError(timeoutException);
                } else {
                    loginListener.onError(error);
                }
            }
        }
    };
    /**
     * Shared by share and sharePhoto; every outcome only shows a toast.
     */
    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // The context comes from getActivity, which onActivityResult has just pointed at the
            // activity delivering this result.
            Toast.makeText(getActivity(),
                    ResourceUtils.getLocalizedString("raymond_share_success"), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getActivity(),
                    ResourceUtils.getLocalizedString("raymond_share_cancel"), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onError(FacebookException error) {
            Toast.makeText(getActivity(),
                    ResourceUtils.getLocalizedString("raymond_share_failed"), Toast.LENGTH_SHORT)
                    .show();
        }
    };

    private void initCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * The CallbackManager is kept, so the singleton can be used again after a later login.
     */
    public void onDestroy() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        loginListener = null;
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    private Activity getActivity() {
        // Requires activityRef to be set: before any login or onActivityResult, or after
        // onDestroy, it is null and this dereference throws.
        Activity activity = activityRef.get();
        // A destroyed or finishing activity counts as absent, so callers get null.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                    instance.initCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does not store the activity; the share callback relies on the one set when the result comes
     * back through onActivityResult.
     */
    public void share(Activity activity) {
        SdkConfigPojo config = UserSession.getInstance().getSdkConfig();
        SdkConfigPojo.FacebookEntity entity = config.getFacebook();
        // Without a Facebook entry or a download URL in the SDK config, only an error toast is
        // shown.
        if (entity == null || TextUtils.isEmpty(entity.getDownload_url())) {
            Toast.makeText(activity,
                    ResourceUtils.getLocalizedString("raymond_open_facebook_error"),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Shares the download link with the game description as the quote.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(
                    Uri.parse(entity.getDownload_url()))
                    .setQuote(entity.getGame_desc())
                    .build();
            ShareDialog dialog = new ShareDialog(activity);
            dialog.registerCallback(callbackManager, shareCallback);
            dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * onStart fires before the Facebook UI opens; the outcome arrives later via onActivityResult
     * and loginCallback.
     */
    public void login(Activity activity) {
        setActivity(activity);
        if (loginListener != null) {
            loginListener.onStart();
        }
        // Registered here rather than at creation because onDestroy unregisters it.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        LoginManager.getInstance()
                .logIn(activity, Arrays.asList("email", "public_profile"));
    }

    private void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Stores the activity before dispatching, so callbacks triggered by this call find a current
     * activity.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        setActivity(activity);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same flow as share but without the config check; the bitmap is the only content.
     */
    public void sharePhoto(Activity activity, Bitmap image) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, shareCallback);
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Every method is a no-op default, so subclasses override only what they need.
     */
    public static abstract class LoginListener {

        // 开始登录
        public void onStart() {

        }

        // 登录成功
        public void onSuccess(LoginResult loginResult) {

        }

        // 登录错误
        public void onError(Exception error) {

        }
    }

}
