/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is served only by
 * JitPack and cannot be had here. It keeps only the classes and members the app calls; the data
 * classes hold the values they are given and the chart views draw a plain placeholder (each
 * entry as a simple bar), with no touch handling, animation or real axis/legend rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

    public static final int PAINT_INFO = 7;

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint();
    private MarkerView mMarker;
    private boolean mDrawMarkers = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mTouchEnabled = true;
    private float mExtraBottomOffset;
    private Highlight[] mIndicesToHighlight;
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    /** Sets the data and fills the legend: one item per entry (pie) or per data set, then the set's label. */
    public void setData(T data) {
        mData = data;
        mLegend.computeFrom(data, this instanceof PieChart);
        invalidate();
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Highlights the entry at x in the given data set; tells the listener only when callListener is true. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValues(null);
            return;
        }
        Highlight h = new Highlight(x, dataSetIndex);
        highlightValues(new Highlight[]{h});
        Entry e = mData.getDataSetByIndex(dataSetIndex).getEntryForXValue(x);
        if (callListener && mSelectionListener != null && e != null) {
            mSelectionListener.onValueSelected(e, h);
        }
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        // Placeholder: every entry of every set as one bar, scaled to the largest y.
        float max = 0f;
        int count = 0;
        for (DataSet<?> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                max = Math.max(max, e.getY());
                count++;
            }
        }
        if (max <= 0f || count == 0) {
            return;
        }
        float barWidth = getWidth() / (float) count;
        int i = 0;
        for (DataSet<?> set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getValues().get(j);
                mBarPaint.setColor(set.getColors().isEmpty() ? Color.GRAY : set.getColor(j));
                float top = getHeight() - getHeight() * e.getY() / max;
                canvas.drawRect(i * barWidth + 1, top, (i + 1) * barWidth - 1, getHeight(), mBarPaint);
                i++;
            }
        }
    }
}
