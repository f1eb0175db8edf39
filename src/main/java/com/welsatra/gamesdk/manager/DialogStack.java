/*
 * Tracks open dialogs in a stack so all of them can be dismissed together, newest first.
 */
package com.welsatra.gamesdk.manager;

import android.app.Dialog;

import java.util.Stack;

public class DialogStack {

    private static volatile DialogStack instance;

    private Stack<Dialog> dialogs;

    public static DialogStack getInstance() {
        if (instance == null) {
            synchronized (DialogStack.class) {
                if (instance == null) {
                    instance = new DialogStack();
                    instance.dialogs = new Stack<Dialog>();
                }
            }
        }
        return instance;
    }

    public void push(Dialog dialog) {
        dialogs.add(dialog);
    }

    /**
     * Never pops by itself: the loop ends only if each dismiss leads to remove for that dialog,
     * for example from a dismiss listener.
     */
    public void dismissAll() {
        while (dialogs.size() > 0) {
            Dialog dialog = dialogs.lastElement();
            dialog.dismiss();
        }
    }

    public void remove(Dialog dialog) {
        dialogs.remove(dialog);
    }

}
