/* Stand-in for MPAndroidChart, which no registry serves: which entry a tap selected. */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int index;

    public Highlight(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
