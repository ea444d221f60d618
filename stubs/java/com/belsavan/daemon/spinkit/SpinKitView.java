// Stand-in for Android-SpinKit's SpinKitView: an indeterminate ProgressBar that shows the
// SpinKitDrawable it is given.
package com.belsavan.daemon.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.webview.SpinKitDrawable;

public class SpinKitView extends ProgressBar {

    /**
     * Style and colour attributes are ignored here, unlike SpinKitView, which builds its sprite
     * from them.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(SpinKitDrawable drawable) {
        super.setIndeterminateDrawable(drawable);
    }
}
