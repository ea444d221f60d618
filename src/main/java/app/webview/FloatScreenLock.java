package app.webview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brivanix.weather.weatherproject.view.lockview.ScreenLockViewFrameLayout;

public class FloatScreenLock {
    private static ScreenLockViewFrameLayout lockView;
    private final static String tag = FloatScreenLock.class.getSimpleName();
    /**
     * The type used by the most recent add. show() compares it with the current permission to
     * decide whether to re-add the view.
     */
    private static int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    /**
     * Picks TYPE_SYSTEM_ALERT when the overlay permission is held, else TYPE_TOAST. If the
     * permission has changed since the view was added, the view is rebuilt with the new type.
     */
    public static void show(Context context, boolean isShowAd) {
        if (lockView == null) {
            if (RomPermissions.isCustomRom()) {
                if (RomPermissions.hasFloatPermission(context)) {
                    windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    windowType = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else if (canDrawOverlay(context)) {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_TOAST;
            }

            // The view is built on the application context, so it does not keep an activity alive.
            createLockView(context.getApplicationContext());
            addLockViewToWindow(context);
        }

        if (lockView != null) {
            if (RomPermissions.isCustomRom()) {
                if (RomPermissions.hasFloatPermission(context)) {
                    if (windowType != WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                        windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        // remove() must clear lockView first, or createLockView would keep the old
                        // view.
                        remove(context);
                        createLockView(context.getApplicationContext());
                        addLockViewToWindow(context);
                    }
                } else {
                    if (windowType != WindowManager.LayoutParams.TYPE_TOAST) {
                        windowType = WindowManager.LayoutParams.TYPE_TOAST;
                        remove(context);
                        createLockView(context.getApplicationContext());
                        addLockViewToWindow(context);
                    }
                }
            } else {
                if (canDrawOverlay(context)) {
                    if (windowType != WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                        windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        remove(context);
                        createLockView(context.getApplicationContext());
                        addLockViewToWindow(context);
                    }
                } else {
                    if (windowType != WindowManager.LayoutParams.TYPE_TOAST) {
                        windowType = WindowManager.LayoutParams.TYPE_TOAST;
                        remove(context);
                        createLockView(context.getApplicationContext());
                        addLockViewToWindow(context);
                    }
                }
            }

            if (isShowAd && lockView != null) {
                // Page 1 of the view pager is the ad page.
                lockView.getScreenViewpager().setCurrentItem(1);
            }

            if (lockView != null) {
                lockView.setVisibility(View.VISIBLE);
                lockView.loadBg();
                lockView.loadAd();

                Log.e(tag, "showFloatScreenLock: oooooooooooooooooo");
            }
        }
    }

    public static void remove(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            // If removal throws, lockView stays set, so the next createLockView reuses the same
            // view.
            wm.removeView(lockView);
            lockView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the view; it stays attached to the window.
     */
    public static void hide(Context context) {
        if (lockView != null) {
            lockView.setVisibility(View.GONE);
        }
    }

    private static void createLockView(final Context context) {
        if (lockView == null) {
            lockView = new ScreenLockViewFrameLayout(context);
            lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            Log.e("AAA", "createScreenLockViewFrameLayout:");
        }
    }

    /**
     * The layout params use the windowType chosen in show(). Failures from addView are logged and
     * swallowed, and lockView is cleared so the next show() builds and adds it again.
     */
    private static void addLockViewToWindow(final Context context) {
        if (lockView == null) {
            return;
        }
        Log.e("AAA", "addScreenLockViewFrameLayoutToWindow: 1111111-------->");

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, //宽度
                ViewGroup.LayoutParams.MATCH_PARENT, //高度
                windowType,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSPARENT);
        // The window is locked to portrait and fills the screen.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.CENTER;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            wm.addView(lockView, params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AAA", "addScreenLockViewFrameLayoutToWindow: error-------->" + e.getMessage());
            lockView = null;
        }
    }

    /**
     * Custom ROMs are asked directly. Below M the permission is assumed to be granted.
     */
    public static boolean canDrawOverlay(Context context) {
        boolean canDrawOverlays = false;
        if (RomPermissions.isCustomRom()) {
            canDrawOverlays = RomPermissions.hasFloatPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(context);
        } else {
            canDrawOverlays = true;
        }
        return canDrawOverlays;
    }

    public static ScreenLockViewFrameLayout getLockView() {
        return lockView;
    }
}
