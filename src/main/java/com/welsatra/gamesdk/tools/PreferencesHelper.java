/*
 * Holds one process-wide SharedPreferences file and its shared Editor behind a singleton. init
 * must run once with a Context before getInstance is used, since the instance stays null until
 * then; later init calls are ignored.
 */
package com.welsatra.gamesdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static String prefsName="SharedPreferences";

    private static PreferencesHelper instance;

    private PreferencesHelper() {
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                // Checked again under the lock so two threads racing through the first check do
                // not both create the instance.
                if (instance == null) {
                    instance = new PreferencesHelper();
                    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    editor = prefs.edit();
                }
            }
        }
    }


    public void setString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored; the
        // setters all reuse the one shared editor.
        editor.putString(key, value).commit();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public static PreferencesHelper getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

}
