/*
 * Draws a loading ring: a translucent white full circle with a 100-degree arc on top in the colour
 * of the "raymond_primary" resource. startSpinning runs an endless linear animator from 0 to 1
 * each second; every update sets angle to value times 360 and invalidates, so onDraw redraws the
 * arc from the new start angle. onMeasure takes the smaller side as size, so the ring fits a
 * square anchored at the top-left. stopSpinning ends the current animator.
 */
package com.welsatra.gamesdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welsatra.gamesdk.tools.ResourceUtils;

public class LVCircular extends View {
    /**
     * Side of the square drawing area; zero until onMeasure runs.
     */
    private float size = 0;
    /**
     * Keeps the 8-pixel stroke, which reaches 4 pixels outside its path, inside the view; with
     * size 100 the circle has radius 45 and the stroke reaches 49 from the centre.
     */
    private float inset = 0;
    /**
     * Holds the resolved colour value, not a resource id, once the constructor finishes.
     */
    private int color;
    private Paint paint;
    /**
     * Start angle of the arc in degrees, from 0 to 360.
     */
    private float angle = 0;
    private ValueAnimator animator;
    RectF arcBounds = new RectF();
    public LVCircular(Context context) {
        this(context, null);
    }

    public LVCircular(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Stops any running animator first, so only one animator ever drives angle.
     */
    public void startSpinning() {
        stopSpinning();
        runAnimator(0, 1, 1000);
    }

    /**
     * Repeat count goes to 0 before cancelling so the infinite animator cannot restart; without an
     * animator nothing happens.
     */
    public void stopSpinning() {
        if(animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }
    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(8);
    }
    public LVCircular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The field briefly holds the resource id, then the next line replaces it with the colour
        // that id resolves to.
        color = ResourceUtils.getColorResId("raymond_primary");
        color = context.getResources().getColor(color);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint is shared, so its colour is set on every draw: white at alpha 100 of 255 for
        // the track, then the primary colour for the arc.
        paint.setColor(Color.argb(100,255,255,255));
        canvas.drawCircle(this.size / 2.0F, this.size / 2.0F, this.size / 2.0F - this.inset, this.paint);
        this.paint.setColor(this.color);
        // With size 100 the bounds are 5,5 to 95,95, matching the circle of radius 45 around
        // 50,50.
        this.arcBounds = new RectF(this.inset, this.inset, this.size - this.inset, this.size - this.inset);
        // The arc sweeps 100 degrees clockwise from angle; at angle 90 it covers 90 to 190.
        canvas.drawArc(this.arcBounds, angle, 100.0F, false, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 200 by 120 measurement gives size 120, so the ring fills the left 120 pixels rather
        // than being centred.
        if(getMeasuredWidth() > getMeasuredHeight()) {
            size = getMeasuredHeight();
        } else {
            size = getMeasuredWidth();
        }
        inset = 5;
    }
    /**
     * 利用动画更新角度
     *
     * @param from     开始值（乘以360为角度）
     * @param to       结束值（乘以360为角度）
     * @param duration 时间
     */
    private ValueAnimator runAnimator(float from, float to, long duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // Infinite RESTART repeats 0 to 1 every second, so angle sweeps 0 to 360 and jumps back to
        // 0.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                angle = value * 360.0f;
                LVCircular.this.invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }
}
