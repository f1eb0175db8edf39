/*
 * Calls the static helpers the game's Unity side uses, each with a real activity, and reads their
 * effect back from Robolectric's shadows of settings, vibrator, content resolver, connectivity and
 * dialogs. The tests share no state except the WaitDialog singleton, which its test leaves hidden.
 */
package com.belsatec.unity.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;

import com.belsatec.cameramodule.OSFaceDetector;
import com.belsatec.tpsdktools.impl.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The plug-in helpers the game's Unity side calls with its activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void brightnessIsAPercentOf255() throws Exception {
        DeviceImpl.SetBrightness(game, 50);
        // 50 percent of 255 is 127.5, which is stored as 127, so the getter returns 127/255 rather
        // than exactly 0.5.
        assertEquals(127, Settings.System.getInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(127 / 255f, DeviceImpl.GetBrightness(game), 0.0001f);
    }

    @Test
    public void vibratePlaysThePatternOnce() {
        DeviceImpl.SetVibrate(game);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // A Vibrator pattern alternates wait and vibrate times in ms: wait 100, buzz 10, wait 100,
        // buzz 1000. A repeat of -1 plays it once.
        assertArrayEquals(new long[] {100, 10, 100, 1000}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void cpuArchIsIntelOnlyForAnIntelModel() throws Exception {
        // Reads the test machine's own /proc/cpuinfo, so the expected answer depends on where the
        // test runs.
        boolean intel = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream()
                .anyMatch(line -> line.startsWith("model name") && line.contains("Intel"));
        assertEquals(intel ? "INTEL" : "ARM", DeviceImpl.getCpuArch());
    }

    @Test
    public void photoBytesAreSavedToTheAlbum() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG gives the helper real image bytes to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowContentResolver album = shadowOf(game.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The stream is registered on the URI with id 1, which the test expects the helper's first
        // insert to return, so it captures what the helper writes.
        album.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        DeviceImpl.SavePhotoToAlbum(game, png.toByteArray(), png.size());
        assertEquals("BelsaTec.jpg", album.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The decoded picture is written as a JPEG and kept.
        assertEquals((byte) 0xFF, saved.toByteArray()[0]);
        // FF D8 is the start marker of every JPEG stream, so the PNG input was re-encoded.
        assertEquals((byte) 0xD8, saved.toByteArray()[1]);
        // No delete means the inserted album entry was not rolled back.
        assertTrue(album.getDeletedUris().isEmpty());
    }

    @Test
    public void networkTypes() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the code is 0. Connected networks then map as the assertions
        // show: Wi-Fi 1, mobile 2 or 3 depending on the APN name, Ethernet 4.
        assertEquals(0, NetworkTypeImpl.getNetworkType(game));
        assertEquals(1, typeOf(cm, ConnectivityManager.TYPE_WIFI, null));
        assertEquals(2, typeOf(cm, ConnectivityManager.TYPE_MOBILE, "CMNET"));
        assertEquals(3, typeOf(cm, ConnectivityManager.TYPE_MOBILE, "uniwap"));
        // A mobile link without an APN name is connected.
        assertEquals(2, typeOf(cm, ConnectivityManager.TYPE_MOBILE, null));
        assertEquals(4, typeOf(cm, ConnectivityManager.TYPE_ETHERNET, null));
    }

    private int typeOf(ConnectivityManager cm, int type, String apn) {
        // Every info is CONNECTED and available, so only the type and the extra info differ
        // between calls.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The APN name travels as the NetworkInfo's extra info; null leaves it unset.
        shadowOf(info).setExtraInfo(apn);
        shadowOf(cm).setActiveNetworkInfo(info);
        return NetworkTypeImpl.getNetworkType(game);
    }

    @Test
    public void noFaceOnAnRgb565Frame() {
        OSFaceDetector detector = new OSFaceDetector();
        // The all-zero 64x48 array has no face, so Detect returns false, the count is 0 and index
        // 0 gives null rather than throwing.
        assertFalse(detector.Detect(new int[64 * 48], 64, 48));
        assertEquals(0, detector.GetFaceCount());
        assertNull(detector.GetFaceOfIndex(0));
    }

    @Test
    public void waitDialogShowsOneAtATimeAndHides() {
        WaitDialog wait = WaitDialog.getInstance();
        wait.showWaitDialog(game, "Loading");
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show while one dialog is up keeps the first dialog instead of stacking another.
        wait.showWaitDialog(game, "Again");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(first.isShowing());
        wait.hideWaitDialog(game);
        assertFalse(first.isShowing());
        wait.showWaitDialog(game, "Loading");
        // After a hide, the next show builds a new dialog instead of reusing the dismissed one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The final hide leaves the shared singleton with nothing showing for later tests.
        wait.hideWaitDialog(game);
    }
}
