// Stand-in for MPAndroidChart 2.x's CandleStickChart: keeps its CandleData and draws each candle
// as a wick and a body in the data set's colours over a plain grid with x and value labels; a
// tap picks the candle under it, records it, fills the marker with it and draws the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public class CandleStickChart extends Chart {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.00");
    private CandleData mData;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = true;

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CandleData data) {
        mData = data;
    }

    /** Drops the data and the touched candle. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Forgets the touched candle. */
    public void resetTracking() {
        mHighlight = null;
    }

    /** Each candle's close is written above it while there are fewer candles than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Kept as given; this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setMarkerView(MarkerView marker) {
        mMarker = marker;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** Kept for callers; only the left axis is drawn. */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is used here, and it picks a candle by the tap's share of the width
        // alone. In MPAndroidChart, the chart's touch listener also drags, pinch-zooms and
        // double-tap zooms, so those gestures do nothing in this stub.
        if (event.getAction() == MotionEvent.ACTION_UP && mData != null && getWidth() > 0) {
            List<CandleEntry> entries = mData.getDataSet().getEntries();
            int count = entries.size();
            int index = Math.min(count - 1, Math.max(0, (int) (event.getX() * count / getWidth())));
            if (index >= 0) {
                CandleEntry e = entries.get(index);
                mHighlight = new Highlight(e.getXIndex());
                if (mMarker != null) {
                    mMarker.refreshContent(e, mHighlight);
                    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    mMarker.measure(unspecified, unspecified);
                    mMarker.layout(0, 0, mMarker.getMeasuredWidth(), mMarker.getMeasuredHeight());
                }
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        CandleDataSet set = mData.getDataSet();
        List<CandleEntry> entries = set.getEntries();
        int count = entries.size();
        float textSize = 10 * mDensity;
        float top = textSize * 2;
        float bottom = getHeight() - getLegendHeight() - textSize * 2;
        float slot = (float) getWidth() / Math.max(1, count);

        float min = mAxisLeft.isStartAtZeroEnabled() ? 0 : Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (CandleEntry e : entries) {
            min = Math.min(min, e.getLow());
            max = Math.max(max, e.getHigh());
        }
        if (max <= min) {
            max = min + 1;
        }
        float scale = (bottom - top) / (max - min);

        mPaint.setTextSize(textSize);
        mPaint.setStrokeWidth(1);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(0, top, getWidth(), bottom, mPaint);
        }

        // value axis: evenly spaced labels with grid lines, written inside the chart
        if (mAxisLeft.isEnabled()) {
            int labels = Math.max(2, mAxisLeft.getLabelCount());
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < labels; i++) {
                float value = min + (max - min) * i / (labels - 1);
                float y = bottom - (value - min) * scale;
                mPaint.setColor(Color.LTGRAY);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(0, y, getWidth(), y, mPaint);
                }
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mFormat.format(value), 2 * mDensity, y - 2 * mDensity, mPaint);
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(0, top, 0, bottom, mPaint);
            }
        }

        // x labels below the candles, every (space + 1)th one
        List<String> xVals = mData.getXVals();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i += mXAxis.getSpaceBetweenLabels() + 1) {
            float x = slot * (i + 0.5f);
            mPaint.setColor(Color.LTGRAY);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(xVals.get(i), x, bottom + textSize * 1.5f, mPaint);
        }

        for (CandleEntry e : entries) {
            float x = slot * (e.getXIndex() + 0.5f);
            mPaint.setColor(set.getShadowColor());
            mPaint.setStrokeWidth(set.getShadowWidth() * mDensity);
            canvas.drawLine(x, bottom - (e.getHigh() - min) * scale, x, bottom - (e.getLow() - min) * scale, mPaint);
            boolean increasing = e.getClose() > e.getOpen();
            mPaint.setColor(increasing ? set.getIncreasingColor() : set.getDecreasingColor());
            mPaint.setStyle(increasing ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
            mPaint.setStrokeWidth(mDensity);
            canvas.drawRect(x - slot * 0.4f, bottom - (Math.max(e.getOpen(), e.getClose()) - min) * scale,
                    x + slot * 0.4f, bottom - (Math.min(e.getOpen(), e.getClose()) - min) * scale, mPaint);
            if (count < mMaxVisibleCount) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mFormat.format(e.getClose()), x, bottom - (e.getHigh() - min) * scale - 4 * mDensity, mPaint);
            }
        }

        // the touched candle: a line through it and the marker at its high
        if (mHighlight != null) {
            for (CandleEntry e : entries) {
                if (e.getXIndex() == mHighlight.getXIndex()) {
                    float x = slot * (e.getXIndex() + 0.5f);
                    float y = bottom - (e.getHigh() - min) * scale;
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeWidth(set.getHighlightLineWidth() * mDensity);
                    canvas.drawLine(x, top, x, bottom, mPaint);
                    if (mMarker != null) {
                        canvas.save();
                        canvas.translate(x + mMarker.getXOffset(x), y + mMarker.getYOffset(y));
                        mMarker.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        }
        drawLegendAndDescription(canvas, set.getLabel(), set.getIncreasingColor());
    }
}
