// Stand-in for MPAndroidChart 2.x's Chart base: the View behind CandleStickChart and PieChart,
// holding the description and the legend, both drawn in the strip below the chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Legend mLegend = new Legend();
    private String mDescription = "";

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Height in pixels of the strip below the chart that holds the legend and description. */
    protected float getLegendHeight() {
        return (Math.max(mLegend.getTextSize(), mLegend.getFormSize()) + 8) * mDensity;
    }

    /** Draws the legend (form and label) at the bottom left and the description at the bottom right. */
    protected void drawLegendAndDescription(Canvas canvas, String label, int formColor) {
        float baseline = getHeight() - 4 * mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        if (mLegend.isEnabled() && label != null && label.length() > 0) {
            float form = mLegend.getFormSize() * mDensity;
            float textSize = mLegend.getTextSize() * mDensity;
            mPaint.setColor(formColor);
            canvas.drawCircle(form / 2, baseline - textSize / 3, form / 2, mPaint);
            mPaint.setColor(mLegend.getTextColor());
            mPaint.setTextSize(textSize);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, form + mLegend.getXEntrySpace() * mDensity, baseline, mPaint);
        }
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(9 * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth(), baseline, mPaint);
        }
    }
}
