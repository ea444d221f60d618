/*
 * Checks whether the app may draw over other apps, and asks the user to grant that through a
 * dialog shown in an Activity. The static hasOverlayPermission chooses a check by API level.
 * requestOverlayPermission chooses one of three dialogs by device branch, and each dialog reports
 * the button pressed to a PermissionCallback. An instance keeps at most one dialog in the dialog
 * field, because every show method dismisses the previous one before it builds the next.
 */
package app.webview;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.apptool.weather.free.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermission {

    /**
     * Holds the last dialog built, so the next show call can dismiss it first.
     */
    private AlertDialog dialog;
    private Activity activity;
    private Context context;

    /**
     * onGranted fires when the user presses confirm, which means only that the settings screen was
     * requested, not that the permission is now held; onDenied fires on cancel.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    public OverlayPermission(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Below KITKAT this grants with no check, and it also grants whenever
     * RomPermissions.hasPermission says so; otherwise the result depends on the API level.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (RomPermissions.hasPermission(context)) {
            return true;
        }
        boolean result = false;
        // API ranges: KITKAT up to LOLLIPOP_MR1 use the reflective AppOps check, M through N_MR1
        // use Settings.canDrawOverlays, and O or later use AppOpsManager directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before M, query AppOpsManager by reflection; op 24 is SYSTEM_ALERT_WINDOW
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Field appOpsField = contextClass.getDeclaredField("APP_OPS_SERVICE");
                appOpsField.setAccessible(true);
                // Reading the static APP_OPS_SERVICE constant gives the service name; any value
                // that is not a String leaves result false.
                Object serviceName = appOpsField.get(contextClass);
                if (serviceName instanceof String) {
                    String opsName = (String) serviceName;
                    Method method = contextClass.getMethod("getSystemService", String.class);
                    Object appOps = method.invoke(context, opsName);
                    Class<?> appOpsManagerClass = Class.forName("android.app.AppOpsManager");
                    Field modeField = appOpsManagerClass.getDeclaredField("MODE_ALLOWED");
                    modeField.setAccessible(true);
                    Method checkOpMethod = appOpsManagerClass.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int operatoinMode = (int) checkOpMethod.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
                    // MODE_ALLOWED is also read by reflection; any reflection or invocation
                    // failure goes to the catch and counts as not granted.
                    result = operatoinMode == modeField.getInt(appOpsManagerClass);
                }
            } catch (Exception e) {
                result = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // A null service leaves result false.
            if (appOpsManager != null) {
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        android.os.Process.myUid(), context.getPackageName());
                result = (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED);
            }
        } else {
            result = Settings.canDrawOverlays(context);
        }
        return result;
    }

    /**
     * The callback runs only if a dialog is shown. When the permission is already held, or below M
     * outside the two device branches, nothing happens and neither callback method fires.
     */
    public void requestOverlayPermission(PermissionCallback callback) {
        showPermissionDialog(callback);
    }

    private void showPermissionDialog(final PermissionCallback callback) {
        // The first two branches test WeatherUtils.hasOverlayPermission rather than this class's
        // static check, and they apply on any API level; only the last branch needs M or later.
        if (MiuiUtils.isMiui()) { // xiaomi 专用
            if (!WeatherUtils.hasOverlayPermission(activity)) {
                showXiaomiDialog(callback);
                AnalyticsTracker.getInstance(context).logEventWithParam("window_permission", "show_dialog", "xiaomi");
            }
        } else if ("Meizu".equals(Build.MANUFACTURER)) { // 魅族 专用
            if (!WeatherUtils.hasOverlayPermission(activity)) {
                showMeizuDialog(callback);
                AnalyticsTracker.getInstance(context).logEventWithParam("window_permission", "show_dialog", "meizu");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            showOtherDialog(callback);
            AnalyticsTracker.getInstance(context).logEventWithParam("window_permission", "show_dialog", "other");
        }
    }

    private void showXiaomiDialog(final PermissionCallback callback) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so it
        // ends through a button unless the activity goes away.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The app name is inserted into the message resource with String.format.
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(activity.getString(R.string.permission_message_xiaomi), activity.getString(R.string.app_name)))
                .setCancelable(false)

                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the permission settings screen and reports onGranted at once,
                        // before the user has done anything there.
                        WeatherUtils.openPermissionSettings(activity);
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDenied();
                        }
                        dialog.dismiss();
                    }
                });

        // The dialog is built even when the activity is finishing, but it is shown only when the
        // activity is not finishing.
        dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
            // The button and message views exist only after show(), so the colour changes must
            // come after it.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_gray_737373));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_green_00bfa7));
            TextView textView = (TextView) (dialog.findViewById(android.R.id.message));
            textView.setTextColor(activity.getResources().getColor(R.color.color_black_4e4e4e));

        }
    }

    /**
     * Same flow as showXiaomiDialog, using the permission_message_meizhu text.
     */
    private void showMeizuDialog(final PermissionCallback callback) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(activity.getString(R.string.permission_message_meizhu), activity.getString(R.string.app_name)))
                .setCancelable(false).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WeatherUtils.openPermissionSettings(activity);
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onDenied();
                }
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
            // Colours are set after show() for the same reason as in showXiaomiDialog.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_gray_737373));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_green_00bfa7));
            TextView textView = (TextView) (dialog.findViewById(android.R.id.message));
            textView.setTextColor(activity.getResources().getColor(R.color.color_black_4e4e4e));

        }
    }

    private void showOtherDialog(final PermissionCallback callback) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unlike the other two methods, this builds nothing when the activity is finishing; show()
        // returns the dialog, which is stored so the next call can dismiss it.
        if (!activity.isFinishing()) {
            dialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_title).setMessage(R.string.applock_permission_can_draw_overlay).setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Opens the system overlay settings screen for this package through
                            // the package: data URI; FLAG_ACTIVITY_NEW_TASK lets it start as its
                            // own task.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            // A SecurityException from startActivity is swallowed, and onGranted
                            // still fires.
                            try {
                                activity.startActivity(intent);
                            } catch (SecurityException e) {
                            }
                            if (callback != null) {
                                callback.onGranted();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
