// Stand-in for the williamchart fork's LineSet: the points of one line and how it is drawn (sizes
// in px). A fill (a colour or a vertical gradient) covers the area under the line down to the
// bottom of the inner chart plus innerChartBottomExtend.
package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineSet {

    private final List<Point> points = new ArrayList<>();
    private int color = Color.BLACK;
    private float thickness = 1f;
    private boolean smooth;
    private int dotsColor = Color.BLACK;
    private float dotsRadius;
    private boolean hasFill;
    private int fillColor;
    private int[] gradientColors;
    private float[] gradientPositions;
    private int innerChartBottomExtend;

    public void addPoint(Point point) {
        points.add(point);
    }

    public List<Point> getPoints() {
        return points;
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public float getThickness() {
        return thickness;
    }

    /** Curves instead of straight segments between the points. */
    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public LineSet setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        return this;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    /** 0 (the default) draws no dots. */
    public LineSet setDotsRadius(float dotsRadius) {
        this.dotsRadius = dotsRadius;
        return this;
    }

    public float getDotsRadius() {
        return dotsRadius;
    }

    /** Fills under the line with one colour. */
    public LineSet setFill(int color) {
        hasFill = true;
        fillColor = color;
        gradientColors = null;
        gradientPositions = null;
        return this;
    }

    /** Fills under the line with a vertical gradient, top to bottom (positions 0..1, or null for even). */
    public LineSet setGradientFill(int[] colors, float[] positions) {
        hasFill = true;
        gradientColors = colors;
        gradientPositions = positions;
        return this;
    }

    public boolean hasFill() {
        return hasFill;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** The gradient colours, or null when the fill is one colour. */
    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    /** How far (px) the fill reaches below the bottom of the inner chart. */
    public LineSet setInnerChartBottomExtend(int extend) {
        innerChartBottomExtend = extend;
        return this;
    }

    public int getInnerChartBottomExtend() {
        return innerChartBottomExtend;
    }
}
