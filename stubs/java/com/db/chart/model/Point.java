// Stand-in for the williamchart fork's Point: one labelled value of a LineSet, with the fork's
// per-point options: the value label above the dot (showTop) or below it, and a hollow ring of
// the given stroke width (px) instead of a filled dot.
package com.db.chart.model;

public class Point {

    private final String label;
    private final float value;
    private boolean showTop;
    private boolean hollow;
    private float strokeWidth;

    public Point(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setHollow(boolean hollow) {
        this.hollow = hollow;
    }

    public boolean isHollow() {
        return hollow;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
