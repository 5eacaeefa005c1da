/*
 * Stand-in for the AVLoadingIndicatorView library, which no registry serves: a plain busy
 * indicator (a pulsing dot) with the members the app calls.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
    }

    /** The name of the animation; this stand-in draws one plain dot whatever it is. */
    public void setIndicator(String indicator) {
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * (0.5f + 0.1f * (frame++ % 5)), paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(150);
        }
    }
}
