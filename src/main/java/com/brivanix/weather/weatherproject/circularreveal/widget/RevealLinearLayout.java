/*
 * Linear layout counterpart of the reveal frame layout: every child is drawn between a canvas save
 * and restore, with the ViewRevealManager's clip applied first, and the manager can be swapped
 * through a setter that throws on null.
 */
package com.brivanix.weather.weatherproject.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.webview.ViewRevealManager;

public class RevealLinearLayout extends LinearLayout {
    private ViewRevealManager viewRevealManager;

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        viewRevealManager = new ViewRevealManager();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = false;
        try {
            canvas.save();
            // The applyClip return value is not kept here; the method's result comes only from the
            // superclass drawChild.
            viewRevealManager.applyClip(canvas, child);
            more = super.drawChild(canvas, child, drawingTime);
        } finally {
            // Restoring in finally undoes the clip even if drawing the child throws.
            canvas.restore();
        }

        return more;
    }

    public void setViewRevealManager(ViewRevealManager viewRevealManager) {
        if (viewRevealManager == null) {
            throw new NullPointerException("ViewRevealManager is null");
        } else {
            this.viewRevealManager = viewRevealManager;
        }
    }

    public ViewRevealManager getViewRevealManager() {
        return viewRevealManager;
    }
}
