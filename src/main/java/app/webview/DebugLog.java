package app.webview;

import android.util.Log;

public class DebugLog {
    
    /**
     * Logging is off unless this flag is changed.
     */
    private static boolean enabled = false;

    public static void log(String message) {
        if (enabled) {
            Log.e(getCallerClassName(), message);
        }
    }

    private static String getCallerClassName() {

        StackTraceElement[] stElements = new Throwable().fillInStackTrace()
                .getStackTrace();
        // Starts at 2 to skip getCallerClassName and log themselves.
        for (int i = 2; i < stElements.length; i++) {
            // getClass() here is always StackTraceElement, so this test never matches DebugLog and
            // the first frame from index 2 is used.
            if (!stElements[i].getClass()
                    .equals(DebugLog.class)) {
                String clazzName = stElements[i].getClassName();
                // Strips the package and returns the simple class name.
                return clazzName.substring(clazzName
                        .lastIndexOf('.') + 1);
            }
        }

        return "";
    }
}
