package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView whose flings run at a fraction of the finger's speed.
 */
public class SlowScrollView extends NestedScrollView {
    /**
     * Integer division: a 3000 px/s fling runs at 1000, and a speed below 3 becomes 0.
     */
    private static final int FLING_DIVISOR = 3;

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / FLING_DIVISOR);
    }
}
