/*
 * Drives a countdown label on a TextView through Android's CountDownTimer. begin disables the
 * view, applies the optional counting background and starts the timer. onTick shows the remaining
 * whole seconds, optionally after a prefix, and onFinish restores the finish text and background
 * and re-enables the view. The view is held weakly, so callbacks do nothing once it has been
 * collected.
 */
package com.welsatra.gamesdk.tools;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextCountDownTimer extends CountDownTimer {
    /**
     * Weak so the timer does not keep the view alive after it is gone.
     */
    private WeakReference<TextView> view;
    /**
     * Zero means no resource; the background is then left as it is.
     */
    private int finishBackground = 0, countingBackground = 0;
    private String prefix = "", finishText = "";
    private boolean running = false;


    public TextCountDownTimer(TextView v, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        view = new WeakReference<>(v);
    }

    public void setFinishBackground(int finishBackground) {
        this.finishBackground = finishBackground;
    }

    public void setCountingBackground(int countingBackground) {
        this.countingBackground = countingBackground;
    }

    @Override
    public void onFinish() {
        TextView textView = view.get();
        if (null == textView) {
            return;
        }
        if (finishBackground != 0) {
            textView.setBackgroundResource(finishBackground);
        }
        textView.setText(finishText);
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.info("onTick :" + millisUntilFinished);
        TextView textView = view.get();
        if (null == textView) {
            return;
        }
        // The last tick can arrive with under a second left; showing the finish state here avoids
        // displaying "0 s" before onFinish runs.
        if (millisUntilFinished < 1000) {
            if (finishBackground != 0) {
                textView.setBackgroundResource(finishBackground);
            }
            textView.setText(finishText);
            textView.setEnabled(true);
        } else {
            if (TextUtils.isEmpty(prefix)) {
                // Integer division truncates, so 4999 ms displays as 4 s.
                view.get().setText((millisUntilFinished / 1000) + " s");
            } else {
                view.get().setText(prefix + "(" + (millisUntilFinished / 1000) + "s)");
            }
        }
    }

    public void setFinishText(String text) {
        this.finishText = text;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isRunning() {
        return running;
    }

    public void begin() {
        TextView textView = view.get();
        if (null == textView) {
            return;
        }
        textView.setEnabled(false);
        if (countingBackground != 0) {
            textView.setBackgroundResource(countingBackground);
        }
        start();
        running = true;
    }

}
