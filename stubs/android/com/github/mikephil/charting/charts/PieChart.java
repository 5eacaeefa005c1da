/*
 * Stand-in for MPAndroidChart's PieChart, which no registry serves: draws the slices as a ring
 * with the centre text and a legend below, and tells its listener which slice a tap hit.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    /**
     * This stub never draws the description, whatever its switch is set to; the library draws its
     * description text by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private String noDataText = "No chart data available.";
    private final float[] offsets = new float[4];

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Rotation by dragging is not offered by this stand-in. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Drawn at once: this stand-in does not animate. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private RectF pieBox() {
        float d = density();
        float legendSpace = legend.isEnabled() ? 18 * d : 0;
        float w = getWidth() - (offsets[0] + offsets[2]) * d;
        float h = getHeight() - (offsets[1] + offsets[3]) * d - legendSpace;
        float size = Math.max(0, Math.min(w, h));
        float left = offsets[0] * d + (w - size) / 2f;
        float top = offsets[1] * d + (h - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    private float total(List<PieEntry> entries) {
        float sum = 0;
        for (PieEntry e : entries) {
            sum += e.getY();
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = density();
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntries().isEmpty() || total(data.getEntries()) <= 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(12 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<PieEntry> entries = data.getEntries();
        RectF box = pieBox();
        float sum = total(entries);
        float start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / sum * 360f;
            paint.setColor(data.getColor(i));
            // Here the slice space is cut from each sweep in degrees, whereas the library takes
            // slice space in dp.
            canvas.drawArc(box, start, Math.max(0, sweep - data.getSliceSpace()), true, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * holeRadius / 100f, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(centerTextSize * d);
        canvas.drawText(centerText.toString(), box.centerX(), box.centerY() + centerTextSize * d / 3f, paint);
        // This stub draws only the first entry's formatted value, at the top of the ring. The
        // library instead draws each slice's label on that slice.
        if (drawEntryLabels) {
            paint.setColor(entryLabelColor);
            paint.setTextSize(entryLabelTextSize * d);
            canvas.drawText(data.format(entries.get(0).getY()), box.centerX(), box.top + entryLabelTextSize * d, paint);
        }
        if (legend.isEnabled()) {
            float x = d * 8;
            float y = getHeight() - 6 * d;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(10 * d);
            for (int i = 0; i < entries.size(); i++) {
                String label = entries.get(i).getLabel();
                if (label == null || label.isEmpty()) {
                    continue;
                }
                paint.setColor(data.getColor(i));
                // Legend marks are always circles in this stub, and the legend's form is ignored;
                // the library draws the form that was set.
                canvas.drawCircle(x + 4 * d, y - 4 * d, 4 * d, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(label, x + 12 * d, y, paint);
                x += paint.measureText(label) + 24 * d;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return true;
        }
        RectF box = pieBox();
        float dx = event.getX() - box.centerX();
        float dy = event.getY() - box.centerY();
        if (data == null || Math.hypot(dx, dy) > box.width() / 2f) {
            listener.onNothingSelected();
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromTop = (angle - 270f + 720f) % 360f;
        List<PieEntry> entries = data.getEntries();
        float sum = total(entries);
        float at = 0;
        for (int i = 0; i < entries.size(); i++) {
            at += entries.get(i).getY() / sum * 360f;
            if (fromTop <= at) {
                listener.onValueSelected(entries.get(i), new Highlight(i));
                return true;
            }
        }
        listener.onNothingSelected();
        return true;
    }
}
