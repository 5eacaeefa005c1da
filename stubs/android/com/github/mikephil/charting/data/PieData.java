/* Stand-in for MPAndroidChart, which no registry serves: the data a PieChart draws. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieData {
    private final PieDataSet set;

    public PieData(PieDataSet set) {
        this.set = set;
    }

    public List<PieEntry> getEntries() {
        return set.entries;
    }

    public int getColor(int index) {
        return set.colors.isEmpty() ? 0xFF1565C0 : set.colors.get(index % set.colors.size());
    }

    public float getSliceSpace() {
        return set.sliceSpace;
    }

    public float getValueTextSize() {
        return set.valueTextSize;
    }

    public String format(float value) {
        ValueFormatter f = set.formatter;
        // With no formatter set, this stub prints the raw float, such as 850000.0, whereas the
        // library falls back to a default formatter.
        return f != null ? f.getFormattedValue(value) : String.valueOf(value);
    }
}
