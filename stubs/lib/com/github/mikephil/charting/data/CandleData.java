// Stand-in for MPAndroidChart 2.x's CandleData: the x labels and the one candle series of a
// CandleStickChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData {

    private final List<String> mXVals;
    private final CandleDataSet mDataSet;

    public CandleData(List<String> xVals, CandleDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public CandleDataSet getDataSet() {
        return mDataSet;
    }
}
