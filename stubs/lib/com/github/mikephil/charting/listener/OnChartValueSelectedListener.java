// Stand-in for MPAndroidChart 2.x's OnChartValueSelectedListener: told by PieChart which slice a
// tap selected, or that a tap selected none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
