// Stand-in for the williamchart fork's ChartView: the data sets and the settings shared by its
// charts (axis lines, axis labels, value range, grid, border spacing). LineChartView draws them.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.LineSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends View {

    public enum GridType {
        NONE, HORIZONTAL, VERTICAL, FULL
    }

    final List<LineSet> data = new ArrayList<>();
    boolean xAxis = true;
    boolean yAxis = true;
    boolean xyVisible = true;
    float borderSpacing;
    boolean hasAxisBorderValues;
    float axisMin;
    float axisMax;
    float axisStep;
    GridType gridType = GridType.NONE;
    Paint gridPaint;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    /** Removes every data set. */
    public void reset() {
        data.clear();
        invalidate();
    }

    /** Draws the chart with the data and settings given so far. */
    public void show() {
        invalidate();
    }

    /** The x axis line, along the bottom of the inner chart. */
    public ChartView setXAxis(boolean visible) {
        xAxis = visible;
        return this;
    }

    /** The y axis line, along the left of the inner chart. */
    public ChartView setYAxis(boolean visible) {
        yAxis = visible;
        return this;
    }

    /** Space (px) between the inner chart's left and right edges and its first and last columns. */
    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    /**
     * The value range of the inner chart (without it, the data's range) and the step between the
     * y labels and horizontal grid lines.
     */
    public ChartView setAxisBorderValues(int minValue, int maxValue, int step) {
        hasAxisBorderValues = true;
        axisMin = minValue;
        axisMax = maxValue;
        axisStep = step;
        return this;
    }

    /** Grid lines drawn with the paint: horizontal ones at each step, vertical ones at each column. */
    public ChartView setGrid(GridType type, Paint paint) {
        gridType = type;
        gridPaint = paint;
        return this;
    }

    /** The axis labels: point labels under the chart, step values left of it. */
    public ChartView setXYvisible(boolean visible) {
        xyVisible = visible;
        return this;
    }
}
