// Stand-in for the williamchart fork's LineChartView. It draws each LineSet: the fill under the
// line (down to the inner chart's bottom plus the set's extend), the line, the dots (filled, or
// hollow rings where the line stops at the ring's edge) and each value with the symbol appended,
// above the dot for a showTop point and below it otherwise. Points sit in equal columns across
// the width.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.db.chart.ChartCalUtil;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends ChartView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String symbol = "";

    // Inner chart, set at the start of each onDraw.
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float min;
    private float max;
    private int columns;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1));
    }

    /** Appended to every value label, e.g. a degree sign. */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        columns = 0;
        float low = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        float dotReach = 0;
        for (LineSet set : data) {
            columns = Math.max(columns, set.getPoints().size());
            for (Point point : set.getPoints()) {
                low = Math.min(low, point.getValue());
                high = Math.max(high, point.getValue());
                dotReach = Math.max(dotReach, dotOuterRadius(set, point));
            }
        }
        if (columns == 0) {
            return;
        }
        min = hasAxisBorderValues ? axisMin : low;
        max = hasAxisBorderValues ? axisMax : high;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float gap = Tools.fromDpToPx(2);
        List<Float> steps = stepValues();
        float yLabelWidth = 0;
        if (xyVisible) {
            for (float value : steps) {
                yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(format(value)));
            }
        }
        left = getPaddingLeft() + (xyVisible ? yLabelWidth + gap : 0);
        right = getWidth() - getPaddingRight();
        top = getPaddingTop() + textHeight + gap + dotReach;
        bottom = getHeight() - getPaddingBottom() - textHeight - gap - dotReach - (xyVisible ? textHeight + gap : 0);

        if (gridPaint != null && (gridType == GridType.HORIZONTAL || gridType == GridType.FULL)) {
            for (float value : steps) {
                canvas.drawLine(left, y(value), right, y(value), gridPaint);
            }
        }
        if (gridPaint != null && (gridType == GridType.VERTICAL || gridType == GridType.FULL)) {
            for (int i = 0; i < columns; i++) {
                canvas.drawLine(x(i), top, x(i), bottom, gridPaint);
            }
        }
        for (LineSet set : data) {
            drawFill(canvas, set);
        }
        for (LineSet set : data) {
            drawLine(canvas, set);
        }
        for (LineSet set : data) {
            drawDotsAndValues(canvas, set, fm, gap);
        }

        if (xAxis) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if (yAxis) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
        }
        if (xyVisible) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            List<Point> points = data.get(0).getPoints();
            for (int i = 0; i < points.size(); i++) {
                canvas.drawText(points.get(i).getLabel(), x(i), getHeight() - getPaddingBottom() - fm.descent, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float value : steps) {
                canvas.drawText(format(value), left - gap, y(value) - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    private void drawFill(Canvas canvas, LineSet set) {
        List<Point> points = set.getPoints();
        if (!set.hasFill() || points.isEmpty()) {
            return;
        }
        float fillBottom = bottom + set.getInnerChartBottomExtend();
        float highest = fillBottom;
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float y = y(points.get(i).getValue());
            highest = Math.min(highest, y);
            if (i == 0) {
                path.moveTo(x(i), y);
            } else {
                segmentTo(set, x(i - 1), y(points.get(i - 1).getValue()), x(i), y);
            }
        }
        path.lineTo(x(points.size() - 1), fillBottom);
        path.lineTo(x(0), fillBottom);
        path.close();
        if (set.getGradientColors() != null) {
            // Opaque, since the paint's alpha also scales the gradient.
            fillPaint.setColor(Color.BLACK);
            fillPaint.setShader(new LinearGradient(0, highest, 0, fillBottom, set.getGradientColors(),
                    set.getGradientPositions(), Shader.TileMode.CLAMP));
        } else {
            fillPaint.setShader(null);
            fillPaint.setColor(set.getFillColor());
        }
        canvas.drawPath(path, fillPaint);
    }

    private void drawLine(Canvas canvas, LineSet set) {
        List<Point> points = set.getPoints();
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getThickness());
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            float x1 = x(i - 1);
            float y1 = y(from.getValue());
            float x2 = x(i);
            float y2 = y(to.getValue());
            // The line stops at the outer edge of a hollow ring instead of crossing it.
            float cut1 = from.isHollow() ? dotOuterRadius(set, from) : 0;
            float cut2 = to.isHollow() ? dotOuterRadius(set, to) : 0;
            if (Math.hypot(x2 - x1, y2 - y1) <= cut1 + cut2) {
                continue;
            }
            float startX = x1 + ChartCalUtil.calOffsetX(cut1, x1, y1, x2, y2);
            float startY = y1 + ChartCalUtil.calOffsetY(cut1, x1, y1, x2, y2);
            float endX = x2 + ChartCalUtil.calOffsetX(cut2, x2, y2, x1, y1);
            float endY = y2 + ChartCalUtil.calOffsetY(cut2, x2, y2, x1, y1);
            path.reset();
            path.moveTo(startX, startY);
            segmentTo(set, startX, startY, endX, endY);
            canvas.drawPath(path, linePaint);
        }
    }

    /** Adds to path a segment from (x1, y1), the current point, to (x2, y2): straight or curved. */
    private void segmentTo(LineSet set, float x1, float y1, float x2, float y2) {
        if (set.isSmooth()) {
            float middle = (x1 + x2) / 2;
            path.cubicTo(middle, y1, middle, y2, x2, y2);
        } else {
            path.lineTo(x2, y2);
        }
    }

    private void drawDotsAndValues(Canvas canvas, LineSet set, Paint.FontMetrics fm, float gap) {
        List<Point> points = set.getPoints();
        dotPaint.setColor(set.getDotsColor());
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            float x = x(i);
            float y = y(point.getValue());
            if (set.getDotsRadius() > 0) {
                if (point.isHollow()) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    dotPaint.setStrokeWidth(point.getStrokeWidth());
                } else {
                    dotPaint.setStyle(Paint.Style.FILL);
                }
                canvas.drawCircle(x, y, set.getDotsRadius(), dotPaint);
            }
            float reach = dotOuterRadius(set, point) + gap;
            float baseline = point.isShowTop() ? y - reach - fm.descent : y + reach - fm.ascent;
            canvas.drawText(format(point.getValue()), x, baseline, textPaint);
        }
    }

    /** How far a point's dot reaches from its centre: the ring's outer edge for a hollow one. */
    private static float dotOuterRadius(LineSet set, Point point) {
        if (set.getDotsRadius() <= 0) {
            return 0;
        }
        return set.getDotsRadius() + (point.isHollow() ? point.getStrokeWidth() / 2 : 0);
    }

    /** The values of the y labels and horizontal grid lines: min to max by the step. */
    private List<Float> stepValues() {
        List<Float> values = new ArrayList<>();
        if (axisStep > 0) {
            for (float value = min; value <= max; value += axisStep) {
                values.add(value);
            }
        } else {
            values.add(min);
            values.add(max);
        }
        return values;
    }

    private String format(float value) {
        return Math.round(value) + symbol;
    }

    /** Centre of column i. */
    private float x(int i) {
        return left + borderSpacing + (i + 0.5f) * (right - left - 2 * borderSpacing) / columns;
    }

    private float y(float value) {
        if (max == min) {
            return (top + bottom) / 2;
        }
        return bottom - (value - min) * (bottom - top) / (max - min);
    }
}
