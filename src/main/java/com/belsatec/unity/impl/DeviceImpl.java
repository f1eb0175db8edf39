/*
 * Static helpers that give a caller access to Android device features: screen brightness read and
 * written through system settings on a 0–255 scale, a one-shot vibration, CPU family detection by
 * scanning /proc/cpuinfo, and saving images to the media store. Each method keeps no state and can
 * be called in any order.
 */
package com.belsatec.unity.impl;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceImpl {
    public static float GetBrightness(Activity activity) {
        int light;
        // A missing setting falls back to 0, and dividing by 255 maps the stored value to 0..1, so
        // 128 gives about 0.502.
        light = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        return light / 255.0f;
    }

    public static void SetBrightness(Activity activity, int progress) {
        // progress is read as a percentage: 50 gives 0.5, then 127 after the int cast truncates
        // 127.5.
        float light = progress / 100f;
        int brightness = (int) (light * 255);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

    }

    public static void SetVibrate(Activity activity) {
        Context context = activity.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // The values alternate wait and buzz times in milliseconds: wait 100, buzz 10, wait 100,
        // buzz 1000. The -1 plays the pattern once without repeating.
        long[] pattern = {100, 10, 100, 1000};
        vibrator.vibrate(pattern, -1);
    }


    public static String getCpuArch() {
        // The result stays ARM when no line matches or reading fails.
        String cpuArch = "ARM";
        try {
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            try {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] pairs = line.split(":");
                    // Lines whose value itself contains a colon split into more than two parts and
                    // are skipped too.
                    if (pairs.length != 2)
                        continue;

                    String key = pairs[0].trim();
                    String val = pairs[1].trim();
                    // A Processor match does not stop the loop, so a later model name line can
                    // still decide the result.
                    if (key.compareTo("Processor") == 0) {

                        if (val.contains("ARMv") || val.contains("AArch64")) {
                            cpuArch = "ARM";
                        }
                    } else if (key.compareToIgnoreCase("model name") == 0) {
                        if (val.contains("Intel")) {
                            cpuArch = "INTEL";
                            break;
                        } else if (val.contains("ARMv")) {
                            cpuArch = "ARM";
                            break;
                        }
                    }
                }

            } finally {
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuArch;
    }


    public static void SavePhotoToAlbum(Activity activity, byte[] pngBytes, int size) {
        // Only the first size bytes of the array are decoded.
        Bitmap bitmap = BitmapFactory.decodeByteArray(pngBytes, 0, size);
        SavePhotoToAlbum(activity, bitmap);
    }

    public static void SavePhotoToAlbum(Activity activity, Bitmap b) {

        MediaStore.Images.Media.insertImage(activity.getContentResolver(), b,
                "BelsaTec" + ".jpg", "BelsaTec");

    }
}
