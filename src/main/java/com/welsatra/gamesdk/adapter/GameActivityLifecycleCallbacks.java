/*
 * Hooks activity lifecycle events to feed Adjust resume and pause tracking and to time how long
 * the game activity stays in view. The tracked activity is the one whose simple class name equals
 * the current RoleInfo tag. When that activity resumes, the current time is stored in preferences.
 * When it stops, MiscPresenter.reportDurationIfNeeded is asked to report. No role timing happens
 * until UserSession holds a RoleInfo.
 */
package com.welsatra.gamesdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welsatra.gamesdk.manager.AdjustTracker;
import com.welsatra.gamesdk.open.RoleInfo;
import com.welsatra.gamesdk.presenter.MiscPresenter;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.PreferencesHelper;

public class GameActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Adjust hears about every activity's resume, not only the tagged one.
        AdjustTracker.onResume();
        RoleInfo roleInfo = UserSession.getInstance().roleInfo;
        if (roleInfo == null){
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        // The match uses the simple class name, so a tag of "GameActivity" matches any class with
        // that name in any package.
        if (activityName.equals(roleInfo.getTag())) {
            // Each resume overwrites the stored start time, so the timing restarts every time the
            // activity returns to the foreground.
            long roleLoginStartTime = System.currentTimeMillis();
            PreferencesHelper.getInstance().setLong("SP_ROLE_START_GAME_TIME", roleLoginStartTime);
            Logger.debug("onActivityResumed time--->" + roleLoginStartTime);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AdjustTracker.onPause();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        RoleInfo roleInfo = UserSession.getInstance().roleInfo;
        if (roleInfo == null){
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        if (activityName.equals(roleInfo.getTag())) {
            //检查提交角色停留时间
            MiscPresenter miscPresenter = new MiscPresenter();
            miscPresenter.reportDurationIfNeeded();
        }

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
