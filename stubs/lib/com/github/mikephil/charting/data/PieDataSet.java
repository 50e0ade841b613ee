// Stand-in for MPAndroidChart 2.x's PieDataSet: the slice values of a PieChart with their label
// and colours; colours cycle when there are more slices than colours.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<Integer>();

    public PieDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
        mColors.add(Color.LTGRAY);
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Takes colour resource ids and resolves them through the context. */
    public void setColors(int[] colors, Context context) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(context.getResources().getColor(color));
        }
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
