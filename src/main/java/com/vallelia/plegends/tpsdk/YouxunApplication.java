/*
 * Once the base onCreate has run, hands this application instance to the RaymondGameSdk singleton.
 */
package com.vallelia.plegends.tpsdk;

import android.app.Application;

import com.welsatra.gamesdk.RaymondGameSdk;

public class YouxunApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RaymondGameSdk.getInstance().injectApplication(this);
    }
}
