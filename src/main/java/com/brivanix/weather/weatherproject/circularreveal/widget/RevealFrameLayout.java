/*
 * Frame layout that draws each child inside a canvas state of its own: it saves the canvas, lets
 * its ViewRevealManager clip it for that child, draws the child and restores, so one child's clip
 * never carries into the next. The manager is created in the constructor and can be replaced
 * through a setter that rejects null.
 */
package com.brivanix.weather.weatherproject.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.webview.ViewRevealManager;

public class RevealFrameLayout extends FrameLayout {
    private ViewRevealManager viewRevealManager;

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewRevealManager = new ViewRevealManager();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The result ANDs the manager's applyClip answer with the normal drawChild answer, so true
        // comes back only when both report true.
        boolean more = false;
        try {
            canvas.save();
            more = viewRevealManager.applyClip(canvas, child);
            more &= super.drawChild(canvas, child, drawingTime);
        } finally {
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
