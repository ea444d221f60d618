// Stand-in for Android-SpinKit's sprite factory: the spinner drawable for a Style; every style
// gets the same plain dot.
package app.webview;

import com.belsavan.daemon.spinkit.Style;

public final class SpinKitFactory {

    private SpinKitFactory() {
    }

    public static SpinKitDrawable create(Style style) {
        return new SpinKitDrawable();
    }
}
