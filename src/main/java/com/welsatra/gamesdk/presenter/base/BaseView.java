/*
 * Defines what every presenter's view must supply: a way to show a toast and the hosting Activity.
 */
package com.welsatra.gamesdk.presenter.base;

import android.app.Activity;

public interface BaseView {
    /**
     * 显示提示
     *
     * @param text 提示文字
     */
    void showToast(String text);

    /**
     * 获取context
     *
     * @return Activity
     */
    Activity getActivity();
}
