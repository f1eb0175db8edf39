/*
 * Lazily created singleton that keeps the host Application. On the first attach it initializes
 * PreferencesHelper and registers the SDK's activity lifecycle callbacks. Later attach calls are
 * ignored, and getApplication throws until an attach has happened.
 */
package com.welsatra.gamesdk.state;

import android.app.Application;

import com.welsatra.gamesdk.adapter.GameActivityLifecycleCallbacks;
import com.welsatra.gamesdk.tools.PreferencesHelper;

/**
 * 应用上下文管理
 */

public class ApplicationHolder {

    private static volatile ApplicationHolder instance;

    private Application application;

    public static ApplicationHolder getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ApplicationHolder.class) {
                if (instance == null)
                    instance = new ApplicationHolder();
            }
        }
        return instance;
    }

    public Application getApplication() {
        if (application == null) {
            throw new NullPointerException("application not inject，is null");
        }
        return application;
    }

    private void init(Application context) {
        PreferencesHelper.init(context);
        context.registerActivityLifecycleCallbacks(new GameActivityLifecycleCallbacks());
    }

    /**
     * 赋值Application
     *
     * @param app Application
     */
    public void attachApplication(Application app) {
        if (application == null) {
            this.application = app;
            init(application);
        }
    }
}
