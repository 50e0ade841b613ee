// Stand-in for MPAndroidChart 2.x's PercentFormatter: writes a slice value as a percentage with
// one decimal, e.g. 25 as "25.0 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
