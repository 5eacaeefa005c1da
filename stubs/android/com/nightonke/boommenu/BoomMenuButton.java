/*
 * Stand-in for the BoomMenu library, which no registry serves. The app only looks the button up,
 * so this is a plain round button that draws itself.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BoomMenuButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF8F00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
