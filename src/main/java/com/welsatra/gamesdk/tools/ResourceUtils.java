/*
 * Looks up the host app's resource ids by type and name, using the application held by
 * ApplicationHolder and its package name, which is cached after first use. Every id method is a
 * direct getIdentifier call that differs only in the resource type. getLocalizedString reads a
 * string through those ids and, when StoragePaths.languageSwitched is set, first switches the
 * shared configuration to the session's locale.
 */
package com.welsatra.gamesdk.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welsatra.gamesdk.state.ApplicationHolder;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;

/**
 * Resolves resource ids by name at runtime against the host app's package. getIdentifier returns 0
 * when no resource matches.
 */
public class ResourceUtils {
    /**
     * Empty means not looked up yet; once filled, the value is reused for the life of the process.
     */
    private static String packageName = "";

    /**
     * ApplicationHolder must already hold the application before any lookup.
     */
    private static Context getAppContext() {
        return ApplicationHolder.getInstance().getApplication();
    }

    /**
     * The package name is cached after the first non-empty result.
     */
    private static String getCachedPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            // There is no locking, so two threads may both fill the cache, each with the same
            // value.
            packageName = getAppContext().getPackageName();
        }
        return packageName;
    }

    //按identifier_name字符串返回R.id.identifier_name
    public static int getIdResId(String identifierName) {
        return getAppContext().getResources().getIdentifier(identifierName, "id", getCachedPackageName());
    }


    public static int getLayoutResId(String identifierName) {
        return getAppContext().getResources().getIdentifier(identifierName, "layout", getCachedPackageName());
    }

    //按集成SDK配置中，某一string_identifier_name返回对应的字符串
    public static String getLocalizedString(String identifierName) {
        // When the flag is false, the string comes in whatever locale the application has at that
        // moment, which is the session locale if an earlier call already switched it.
        if (StoragePaths.languageSwitched) {
            //按会话中的语言修改Configuration后再取字符串
            Resources resources = getAppContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // This changes the application's shared Resources configuration, so later lookups
            // elsewhere also use the session locale.
            config.setLocale(UserSession.getInstance().locale);
            // The current display metrics are passed back unchanged, so only the locale differs.
            resources.updateConfiguration(config, dm);

            // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
            return resources.getString(getStringResId(identifierName));
        } else {
            // Here too an unknown name gives id 0, and getString throws
            // Resources.NotFoundException.
            return getAppContext().getString(getStringResId(identifierName));
        }

    }

    public static int getStringResId(String identifierName) {
        return getAppContext().getResources().getIdentifier(identifierName, "string", getCachedPackageName());
    }

    //按style_identifier_name返回R.style.identifier_name
    public static int getStyleResId(String identifierName) {
        return getAppContext().getResources().getIdentifier(identifierName, "style", getCachedPackageName());
    }

    //按集成SDK配置中，某一color_identifier_name返回R.color.identifier_name
    public static int getColorResId(String identifierName) {
        return getAppContext().getResources().getIdentifier(identifierName, "color", getCachedPackageName());
    }


    //按drawable_identifier_name字符串返回R.drawable.identifier_name
    public static int getDrawableResId(String identifierName) {
        return getAppContext().getResources().getIdentifier(identifierName, "drawable", getCachedPackageName());
    }
}
