/*
 * Loads the native WebP library from a caller-given directory, at most once per process. A static
 * flag records success, so later calls skip loading.
 */
package app.webview;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class NativeImageLoader {
    private static NativeImageLoader instance = null;
    private static boolean libLoaded = false;
    private static boolean libNotFound = false;

    public static void loadLibrary(Context context, String abi) {
        if (!libLoaded) {
            try {
                // System.load needs an absolute path, so abi must be an absolute directory; with
                // "/data/lib" the file loaded is "/data/lib/libwebp_base.so".
                String strlib = abi + File.separator
                        + "libwebp_base.so";
                System.load(strlib);
                libLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.e(
                        "[image]",
                        "Load WebP Library Error...: "
                                + "libwebp.java"
                                + " - loadWepLibraryIfNeed()");
            }
        }
    }

}
