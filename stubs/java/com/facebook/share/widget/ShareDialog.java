// Stand-in for the social network SDK's share dialog: show starts an activity for result and the
// answer comes back through CallbackManager.onActivityResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    /**
     * Request code of the share activity started by show.
     */
    public static final int REQUEST_CODE = 64101;
    /**
     * Action of the share intent; a link share carries EXTRA_CONTENT_URL and EXTRA_QUOTE, a photo
     * share EXTRA_PHOTO_COUNT.
     */
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final String EXTRA_CONTENT_URL = "com.facebook.standin.CONTENT_URL";
    public static final String EXTRA_QUOTE = "com.facebook.standin.QUOTE";
    public static final String EXTRA_PHOTO_COUNT = "com.facebook.standin.PHOTO_COUNT";

    /**
     * Only AUTOMATIC exists here; the Facebook SDK also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onSuccess(String token) {
                callback.onSuccess(new Sharer.Result());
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

    /**
     * The mode is ignored and an activity for result is always started; the Facebook SDK chooses
     * the native app or the web by mode and availability.
     */
    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_CONTENT_URL, content.getContentUrl().toString());
        }
        intent.putExtra(EXTRA_QUOTE, content.getQuote());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void show(SharePhotoContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE);
        // Only the photo count goes into the intent; the bitmaps are not passed on.
        intent.putExtra(EXTRA_PHOTO_COUNT, content.getPhotos().size());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
