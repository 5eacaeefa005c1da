/*
 * Stand-in for the CircleProgressView library, which no registry serves: a ring filled to a
 * percentage with the number in its middle, with the members the app calls.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;
    private boolean spinning;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFBBDEFB);
        bar.setStyle(Paint.Style.STROKE);
        bar.setColor(0xFF1565C0);
        text.setColor(0xFF212121);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setValueAnimated(float value) {
        setValue(value);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    /** The ring takes no touches in this stand-in, so there is no seek mode to switch. */
    public void setSeekModeEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        ring.setStrokeWidth(stroke);
        bar.setStrokeWidth(stroke);
        RectF box = new RectF(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(box, 0, 360, false, ring);
        canvas.drawArc(box, -90, spinning ? 60 : value * 3.6f, false, bar);
        text.setTextSize(size / 5f);
        canvas.drawText(Math.round(value) + "%", size / 2f, size / 2f + size / 14f, text);
    }
}
