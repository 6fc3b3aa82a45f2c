// Small working replacement for CircularProgressView (com.vaibhavlakhera.circularprogressview), written for this app.
package com.vaibhavlakhera.circularprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A ring whose arc shows progress from 0 to 100 (a full circle), starting at the top. */
public class CircularProgressView extends View {
    private static final int TOTAL = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private float shownProgress;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads none of the XML attributes the library offers: the arc colour is always the
     * theme's colorAccent, or a fixed green when that does not resolve to a colour, and the track
     * is the same colour made faint.
     */
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = 0xFF00B36B;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        }
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(color);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor((color & 0x00FFFFFF) | 0x33000000);
    }

    /** Sets the progress, clamped to 0..100; with animate the arc grows or shrinks to it. */
    public void setProgress(int progress, boolean animate) {
        this.progress = Math.max(0, Math.min(TOTAL, progress));
        if (animator != null) animator.cancel();
        if (animate) {
            animator = ValueAnimator.ofFloat(shownProgress, this.progress);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    shownProgress = (Float) a.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shownProgress = this.progress;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(w, h);
        if (diameter <= 0) return;
        float stroke = Math.max(4 * getResources().getDisplayMetrics().density, diameter * 0.08f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - diameter) / 2 + stroke / 2;
        float top = getPaddingTop() + (h - diameter) / 2 + stroke / 2;
        oval.set(left, top, left + diameter - stroke, top + diameter - stroke);
        canvas.drawOval(oval, trackPaint);
        if (shownProgress > 0) canvas.drawArc(oval, -90, 360f * shownProgress / TOTAL, false, progressPaint);
    }
}
