package app.webview;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermissionChecker {

    private Context context;

    public OverlayPermissionChecker(Context ctx) {
        this.context = ctx;
    }

    /**
     * Vendor ROMs use the app-op check, older platforms are assumed granted, and M and above ask
     * Settings.
     */
    public boolean checkOverlayPermission() {
        boolean canDrawOverlays = false;
        if (MiuiUtils.isMiui()) {
            canDrawOverlays = WeatherUtils.hasOverlayPermission(context);
        } else if ("Meizu".equals(Build.MANUFACTURER)) {
            canDrawOverlays = WeatherUtils.hasOverlayPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            canDrawOverlays = true;
        } else {
            canDrawOverlays = Settings.canDrawOverlays(context);
        }
        return canDrawOverlays;
    }
}
