package app.webview;

import android.content.Context;
import android.os.Build;

/**
 * Overlay permission on vendor ROMs (MIUI, Meizu), which grant it through their own app-op.
 */
public class RomPermissions {

    public static boolean isCustomRom() {
        // Matches the manufacturer "Meizu" with exact case only.
        return MiuiUtils.isMiui() || "Meizu".equals(Build.MANUFACTURER);
    }

    public static boolean hasFloatPermission(Context context) {
        return WeatherUtils.hasOverlayPermission(context);
    }

    /**
     * True only when a vendor ROM grants it; elsewhere the platform check decides.
     */
    public static boolean hasPermission(Context context) {
        // On a stock ROM this is false even when the overlay permission is granted.
        return isCustomRom() && hasFloatPermission(context);
    }
}
