// Stand-in for CircularReveal's ViewRevealManager as the tree's RevealFrameLayout and
// RevealLinearLayout use it. The manager clips a child to the circle of its running reveal
// animation. Nothing in this tree starts a reveal, so no registering is written: no reveal is
// ever running, and applyClip leaves every child as it is.
package app.webview;

import android.graphics.Canvas;
import android.view.View;

public class ViewRevealManager {

    /**
     * Would clip the canvas for a child with a running reveal and return true; with none
     * registered (always, here) it leaves the canvas as it is and returns false.
     */
    public boolean applyClip(Canvas canvas, View child) {
        return false;
    }
}
