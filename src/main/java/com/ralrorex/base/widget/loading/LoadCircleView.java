/*
 * Draws a spinning line. Attaching to a window starts an endless 1.5 second animator that moves
 * progress from 0 to 1 and redraws on every frame. Detaching cancels it. onDraw turns progress
 * into both the arc's start angle and its length.
 */
package com.ralrorex.base.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * View of LoadingDialog.STYLE_LINE: a line that runs round a circle, growing and shrinking, while
 * the view is attached.
 */
public class LoadCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float progress = 0f;

    public LoadCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke in pixels, for example 6 px at density 2.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator on every attach, so a view that is attached again starts from progress 0.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The line grows to 300 degrees in the first half and shrinks in the second, turning all along.
        float sweep = 300 * (progress < 0.5f ? progress * 2 : (1 - progress) * 2) + 10;
        // At progress 0 the arc is 10 degrees long, starting at -90. At 0.25 it is 160 degrees
        // from 0, and at 0.5 it peaks at 310 degrees from 90. At progress 1 it is back to 10
        // degrees at 270, the same point as at 0, so each repeat joins on smoothly.
        canvas.drawArc(bounds, 360 * progress - 90, sweep, false, paint);
    }
}
