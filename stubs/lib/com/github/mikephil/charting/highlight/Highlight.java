// Stand-in for MPAndroidChart 2.x's Highlight: the x index of the entry a tap selected; the
// charts hand it to the marker and to the selection listener.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mXIndex;

    public Highlight(int xIndex) {
        mXIndex = xIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
