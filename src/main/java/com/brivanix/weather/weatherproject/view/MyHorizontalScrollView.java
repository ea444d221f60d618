/*
 * Horizontal scroll view that drops multi-touch gestures. Whenever two or more pointers are down,
 * both touch handling and interception return false, so this view neither consumes nor takes the
 * event. Single-pointer events get the standard scrolling behavior.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Writes the pointer count of every touch event to standard output.
        System.out.println("touch count --------> " + ev.getPointerCount());
        if(ev.getPointerCount() >= 2)
        {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false during multi-touch leaves the event with the child views instead of
        // intercepting it for scrolling.
        if(ev.getPointerCount() >= 2)
        {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
