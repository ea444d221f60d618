package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 滚动alert: a one-line ticker whose text scrolls by itself, without needing focus.
 */
public class RollTextView extends AppCompatTextView {

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The marquee runs only on a single line.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee only runs in a focused or selected TextView; claiming focus keeps it running
     * whatever else holds focus or selection.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
