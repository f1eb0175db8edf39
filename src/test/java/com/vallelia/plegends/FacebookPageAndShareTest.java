/*
 * Checks the Facebook binding and the two share calls. The binding opens the page id from the SDK
 * config. When activity checks make that intent unresolvable, it opens the page url instead, and
 * with no Facebook section in the config it toasts and starts nothing. The share calls start
 * intents carrying the store link, quote or photo count, and answer() returns the toast for each
 * result. GamePlayer.started() drains the started activities, so each check sees only what the
 * preceding call started.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.welsatra.gamesdk.RaymondGameSdk;
import com.welsatra.gamesdk.state.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class FacebookPageAndShareTest {
    @Test
    public void facebookPageOpensFromConfigAndSharesToastTheOutcome() throws Exception {
        Host.launch(true);
        // The binding reads the config's Facebook section, so it must have loaded first; started()
        // then drains intents from launch.
        Host.idleUntil(() -> UserSession.getInstance().getSdkConfig().getFacebook() != null, 10000);
        GamePlayer.started();
        Host.unity.binding("Youxun", "Facebook");
        Host.idle();
        assertEquals("social://page/700000000000001", GamePlayer.started().getDataString());

        // Nothing opens the page id: the page url is opened instead.
        Application app = RuntimeEnvironment.getApplication();
        // With checks on, starting an intent nothing resolves throws; only the page url is
        // registered, to the browser entry below, which forces the fallback.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/plegends")), browser);
        Host.unity.binding("Youxun", "Facebook");
        Host.idle();
        assertEquals("https://social.example/plegends", GamePlayer.started().getDataString());
        // Checks go off again so the share activities started next need no resolve entries.
        shadowOf(app).checkActivities(false);

        RaymondGameSdk.getInstance().shareFacebookDownload(Host.activity);
        Intent share = GamePlayer.started();
        assertEquals("https://store.example/apps/com.vallelia.plegends", share.getStringExtra(ShareDialog.EXTRA_CONTENT_URL));
        assertEquals("Gather your legends and play with friends.", share.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals("Shared successfully", answer(share, Activity.RESULT_OK, new Intent()));

        // A 4x4 bitmap is enough: only the photo count extra is checked, 1 for one bitmap.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        RaymondGameSdk.getInstance().shareFacebookPhoto(Host.activity, photo);
        share = GamePlayer.started();
        assertEquals(1, share.getIntExtra(ShareDialog.EXTRA_PHOTO_COUNT, 0));
        // Cancel with null data still gives the cancel toast.
        assertEquals("Share cancelled", answer(share, Activity.RESULT_CANCELED, null));
        RaymondGameSdk.getInstance().shareFacebookPhoto(Host.activity, photo);
        // RESULT_OK with an error extra counts as a failure, not a success.
        assertEquals("Share failed", answer(GamePlayer.started(), Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "network down")));

        // A config without a Facebook page.
        UserSession.getInstance().getSdkConfig().setFacebook(null);
        Host.unity.binding("Youxun", "Facebook");
        Host.idle();
        assertEquals("Could not open Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(GamePlayer.started());
    }

    /** The share activity answers; returns the toast the player sees. */
    private static String answer(Intent share, int resultCode, Intent data) {
        // Idling runs whatever the result posts; if no new toast appears, the earlier toast is
        // returned.
        shadowOf(Host.activity).receiveResult(share, resultCode, data);
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
