// Stand-in for Android-SpinKit's sprite drawable: a plain grey dot that fills its bounds, whatever
// the style.
package app.webview;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class SpinKitDrawable extends ShapeDrawable {

    SpinKitDrawable() {
        super(new OvalShape());
        getPaint().setColor(0xFF9E9E9E);
    }
}
