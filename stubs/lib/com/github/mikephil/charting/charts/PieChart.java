// Stand-in for MPAndroidChart 2.x's PieChart: keeps its PieData and draws each slice as an arc in
// the data set's colours, clockwise from the top, with its label and value and an optional hole;
// a tap tells the listener which slice lies at that angle around the centre, or that none does.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends Chart {

    private PieData mData;
    private OnChartValueSelectedListener mListener;
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mPhase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    /** Slices show their share of the total in percent instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** Grows the slices from nothing over the longer of the two durations (ms). */
    public void animateXY(int durationX, int durationY) {
        // One animator drives a single phase that scales every slice's sweep; the library's
        // animator keeps separate x and y phases, each running over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float getRadius() {
        return Math.min(getWidth(), getHeight() - getLegendHeight()) / 2f * 0.9f;
    }

    private float getTotal() {
        float total = 0;
        for (Entry e : mData.getDataSet().getEntries()) {
            total += e.getVal();
        }
        return total;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mData != null && mListener != null) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - (getHeight() - getLegendHeight()) / 2f;
            float distance = (float) Math.hypot(dx, dy);
            float radius = getRadius();
            float total = getTotal();
            if (total > 0 && distance <= radius && !(mDrawHole && distance < radius * mHoleRadius / 100)) {
                // degrees clockwise from the top, where the first slice starts
                float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360);
                List<Entry> entries = mData.getDataSet().getEntries();
                float end = 0;
                for (Entry e : entries) {
                    end += e.getVal() / total * 360;
                    if (angle < end) {
                        mListener.onValueSelected(e, 0, new Highlight(e.getXIndex()));
                        return true;
                    }
                }
            }
            mListener.onNothingSelected();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing at all is drawn here, whereas the library's Chart writes its
        // no-data text in the view instead.
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getEntries();
        float total = getTotal();
        float cx = getWidth() / 2f;
        float cy = (getHeight() - getLegendHeight()) / 2f;
        float radius = getRadius();
        if (total > 0) {
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            float start = 270;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getVal() / total * 360 * mPhase;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, mPaint);
                start += sweep;
            }
        }
        if (mDrawHole) {
            mPaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100, mPaint);
        }
        if (total > 0) {
            // each slice's label and value, halfway across its ring
            float textRadius = radius * (1 + (mDrawHole ? mHoleRadius / 100 : 0)) / 2;
            float textSize = mData.getValueTextSize() * mDensity;
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextSize(textSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float start = 270;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float sweep = e.getVal() / total * 360 * mPhase;
                double middle = Math.toRadians(start + sweep / 2);
                float x = cx + (float) Math.cos(middle) * textRadius;
                float y = cy + (float) Math.sin(middle) * textRadius;
                float value = mUsePercentValues ? e.getVal() / total * 100 : e.getVal();
                String text = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                if (e.getXIndex() < mData.getXVals().size()) {
                    canvas.drawText(mData.getXVals().get(e.getXIndex()), x, y, mPaint);
                }
                canvas.drawText(text, x, y + textSize, mPaint);
                start += sweep;
            }
        }
        drawLegendAndDescription(canvas, set.getLabel(), set.getColor(0));
    }
}
