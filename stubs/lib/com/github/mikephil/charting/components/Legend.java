// Stand-in for MPAndroidChart 2.x's Legend: the one-line legend a chart draws below itself
// (form, its size, text size and colour, spacing), or none when disabled.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

    public enum LegendForm {
        CIRCLE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private boolean mEnabled = true;
    private LegendForm mForm = LegendForm.CIRCLE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private float mFormSize = 8f;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Only CIRCLE exists here. */
    public void setForm(LegendForm form) {
        mForm = form;
    }

    /** Only BELOW_CHART_LEFT exists here. */
    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    /** Sizes and spaces are in dp. */
    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Kept as given; the legend has one line, so there is no line to space. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }
}
