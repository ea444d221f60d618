package app.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.brivanix.weather.weatherproject.MyApplication;
import com.apptool.weather.free.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherUtils {

    private static String screenshotLabel = "Listview and ScrollView item 截图:";

    /**
     * Capitalize the first letter of a string.
     * 
     * @param s
     *            the input string
     * @return The capitalized string
     */
    public static String capitalize(String s) {
        // Throws on an empty string or null, because charAt(0) is read with no length check.
        if (Character.isUpperCase(s.charAt(0)))
            return s;
        
        // Only the first character changes, so "rainy day" becomes "Rainy day".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Send email.
     * 
     * @param context
     *            The context where the email started
     * @param email
     *            Email address
     * @param title
     *            Title
     * @param subject
     *            Subject
     */
    public static void sendEmail(Context context, String email, String title, String subject) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(emailIntent, title));
    }

    /**
     * Decode a bitmap from a raw resource.
     * 
     * @param context
     * @param resId
     * @return The decoded bitmap
     */
    public static Bitmap decodeRawBitmap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so decoded bitmaps have no
        // transparency.
        Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream stream = context.getResources().openRawResource(resId);
        return decodeAndClose(stream, opts);
    }

    private static Bitmap decodeAndClose(InputStream stream, Options opts) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Small helper method used to convert the condition code into an icon image.
     * 
     * @param context
     * @param id
     *            current weather type id
     * @return weather icon bitmap
     */
    public static Bitmap loadWeatherIcon(Context context, String id) {
        // Resource names cannot contain '-', so an id like "01d-x" is looked up as "no_01d_x".
        String normalizedId = id.replace("-", "_");
        int res = context.getResources().getIdentifier("no_" + normalizedId, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable matches; the default icon is used instead.
        if (res <= 0) {
            res = R.drawable.weather_icon_01d;
        }

        Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream in = context.getResources().openRawResource(res);
        return decodeAndClose(in, opts);
    }

    /**
     * Value is taken in miles, as both providers store visibility; unit preferences 0 and 1 show it
     * in metres and kilometres, and any other preference shows the raw float followed by " mi".
     */
    public static SpannableString formatDistance(Context context, float value, int normalSize, int smallSize) {
        float density = context.getResources().getDisplayMetrics().density;
        String distanceText = value + " mi";
        String unit = " mi";
        float metres = value * 1609.344f;
        switch (Preferences.getDistanceUnits(context)) {
        case 0:
            distanceText = String.format("%.2f", metres) + " m";
            unit = " m";
            break;
        case 1:
            // Metres to kilometres, so 10 mi shows as "16.09 Km".
            distanceText = String.format("%.2f", metres / 1000) + " Km";
            unit = " Km";
            break;
        }

        SpannableString ss = new SpannableString(distanceText);
        // The whole string gets the normal size first, and the unit suffix is then overridden with
        // the small size. Both sizes are in dp, scaled by density.
        ss.setSpan(new AbsoluteSizeSpan((int) (normalSize * density)), 0, distanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) (smallSize * density)), distanceText.length() - unit.length(), distanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Input is in hPa; preference values other than 0 to 3 show the unformatted float.
     */
    public static SpannableString formatPressure(Context context, float pressure, int normalSize, int smallSize) {
        float density = context.getResources().getDisplayMetrics().density;
        String pressureText = pressure + " hPa";
        String unit = " hPa";
        switch (Preferences.getPressureUnits(context)) {
        case 0:
            pressureText = String.format("%.2f", pressure) + " hPa";
            unit = " hPa";
            break;
        case 1:
            // hPa to mmHg, so 1013.25 hPa shows as about 760.00 mm.
            pressureText = String.format("%.2f", 0.7500617f * pressure) + " mm";
            unit = " mm";
            break;
        case 2:
            // hPa to atmospheres, so 1013.25 hPa shows as about 1.00 atm.
            pressureText = String.format("%.2f", 0.0009869f * pressure) + " atm";
            unit = " atm";
            break;
        case 3:
            pressureText = String.format("%.2f", 0.1f * pressure) + " kPa";
            unit = " kPa";
            break;
        }

        SpannableString ss = new SpannableString(pressureText);

        ss.setSpan(new AbsoluteSizeSpan((int) (normalSize * density)), 0, pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) (smallSize * density)), pressureText.length() - unit.length(), pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Input is in mph; preference values other than 0 to 3 show the unformatted float.
     */
    public static SpannableString formatWindSpeed(Context context, float value, int normalSize, int smallSize) {
        float density = context.getResources().getDisplayMetrics().density;
        String speedText = value + " mph";
        String unit = " mph";
        switch (Preferences.getWindUnits(context)) {
        case 0:
            speedText = String.format("%.2f", value) + " mph";
            unit = " mph";
            break;
        case 1:
            // 10 mph becomes 16.09 km/h.
            speedText = String.format("%.2f", 1.609344f * value) + " km/h";
            unit = " km/h";
            break;
        case 2:
            speedText = String.format("%.2f", 0.44704f * value) + " m/s";
            unit = " m/s";
            break;
        case 3:
            // 1.150779 mph per knot, so 10 mph shows as about 8.69 kn.
            speedText = String.format("%.2f", value / 1.150779f) + " kn";
            unit = " kn";
            break;
        }

        SpannableString ss = new SpannableString(speedText);

        ss.setSpan(new AbsoluteSizeSpan((int) (normalSize * density)), 0, speedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) (smallSize * density)), speedText.length() - unit.length(), speedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static boolean hasOverlayPermission(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 24 is the app op for drawing over other apps
            result = checkAppOp(context, 24);
        } else {
            // Before KitKat the result depends only on this bit of the application flags.
            result = (context.getApplicationInfo().flags & 0x8000000) == 0x8000000;
        }
        
        return result;
    }

    /**
     * Returns false below KitKat or when the reflective call fails for any reason.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOp(Context c, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) MyApplication.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = Class.forName(manager.getClass().getName());
                // checkOp(int, int, String) is looked up by reflection rather than called
                // directly.
                Method method = clazz.getDeclaredMethod("checkOp", new Class[] { int.class, int.class, String.class });
                // The uid is Binder.getCallingUid(), so outside a binder call this is this
                // process's own uid.
                int mode = ((Integer) method.invoke(manager, new Object[] { op, Binder.getCallingUid(), c.getPackageName() })).intValue();
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Tries the vendor permission editor first. If that activity does not exist, it falls back to
     * the standard app details screen.
     */
    public static void openPermissionSettings(Context context) {
        boolean ok = false;
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.setComponent(componentName);
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
            ok = true;
        } catch (ActivityNotFoundException e) {
        }

        if (!ok) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable returns its own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Throws if the drawable has no intrinsic size, because width or height is then -1.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Check if the device has at least one security lock (password, pattern,
     * pin...)
     * 
     * @param context
     * @return boolean
     */
    public static boolean isDeviceSecure(Context context) {
        // A null context falls back to the application instance.
        if (context == null) {
            context = MyApplication.instance;
        }
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ret = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
        } else {
            ret = isLockPatternSecure(context);
        }
        return ret;
    }

    /**
     * Is the lock pattern secure
     * 
     * @param context
     * @return boolean
     */
    public static boolean isLockPatternSecure(Context context) {
        boolean ret = false;
        try {
            Class<?> lockUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockUtils = lockUtilsClass.getConstructor(Context.class).newInstance(context);
            Method method = lockUtilsClass.getMethod("isSecure");
            ret = (Boolean) method.invoke(lockUtils);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getTemperatureIcon(Context context) {
        return context.getString(R.string.tem_icon);
    }

    /**
     * The context argument is not used; the application instance supplies the service.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both screen size helpers ignore their context argument and use the application instance.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
    
    /**
     * Uses the system display metrics, so the result does not depend on any context; 10 at density
     * 2.0 gives 20.
     */
    public static int scaleByDensity(double size) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) Math.round(density * size);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(Context context, int pxValue) {
        // pxValue is passed to getDimension, so it must be a dimen resource id, not a raw pixel
        // count.
        return context.getResources().getDimension(pxValue) / context.getResources().getDisplayMetrics().density;
    }
    
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The drawing cache may be null or include the status bar, which is cropped below.
        Bitmap drawingCache = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        // 获取屏幕长和高
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The crop starts under the status bar, so its height is reduced by the same amount.
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        Bitmap cropped = null;
        try {
            cropped = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, screenWidth, screenHeight);
        } catch (Exception ex) {
            // If the crop fails, the uncropped cache is returned and the cache is not destroyed.
            return drawingCache;
        }
        view.destroyDrawingCache();
        return cropped;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filename) {
        File file = new File(filename);
        boolean save = false;
        try {
            FileOutputStream out = new FileOutputStream(filename);

            if (out != null) {
                // PNG is lossless, so the quality value 90 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                // A written file goes on to the media insert and scan below.
                save = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return save;
        } catch (IOException e) {
            e.printStackTrace();
            return save;
        }

        try {
            MediaStore.Images.Media.insertImage(MyApplication.instance.getContentResolver(), file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // 通过扫描文件通知系统更新数据库
        MyApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        // True once the file was written.
        return save;
    }

    /**
     * Convert the dps to pixels, based on density scale
     * 
     * @param context
     * @param dp
     *            to convert
     * @return float converted px value
     */
    public static float toPixels(Context context, float dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (dp * scale + 0.5f);
    }
    
    /**
     * Temperature is given in Fahrenheit and converted only when the Celsius preference is set.
     */
    public static SpannableString formatTemperature(int temperature, Context cxt,
            int normalSize, int smallSize) {
        int normalSizePx = (int) (normalSize * cxt.getResources()
                .getDisplayMetrics().density);
        int smallSizePx = (int) (smallSize * cxt.getResources()
                .getDisplayMetrics().density);

        String unit = null;
        int displayTemperature = 0;
        if (!Preferences.isTemMode(cxt)) {
            unit = cxt.getString(R.string.tem_fahrenheit_icon);
            displayTemperature = temperature;
        } else {
            unit = cxt.getString(R.string.tem_celsius_icon);
            displayTemperature = fahrenheitToCelsius(temperature);
        }
        String text = String.valueOf(displayTemperature) + unit;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(normalSizePx), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The small size covers only the unit that follows the number.
        ss.setSpan(new AbsoluteSizeSpan(smallSizePx), String.valueOf(displayTemperature).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString formatTemperatureRange(int high, int low, Context cxt,
            int normalSize, int smallSize) {
        int normalSizePx = (int) (normalSize * cxt.getResources()
                .getDisplayMetrics().density);
        int smallSizePx = (int) (smallSize * cxt.getResources()
                .getDisplayMetrics().density);

        String unit = null;
        if (!Preferences.isTemMode(cxt)) {
            unit = cxt.getString(R.string.tem_fahrenheit_icon);
        } else {
            unit = cxt.getString(R.string.tem_celsius_icon);
            high = WeatherUtils.fahrenheitToCelsius(high);
            low = WeatherUtils.fahrenheitToCelsius(low);
        }
        // Builds "high°/low°"; the spans below assume each unit is exactly one character.
        String text = high + unit + "/" + low + unit;
        SpannableString spa = new SpannableString(text);
        spa.setSpan(new AbsoluteSizeSpan(normalSizePx), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks the first unit, which sits right after the digits of high.
        spa.setSpan(
                new AbsoluteSizeSpan(smallSizePx),
                String.valueOf(high).length(),
                String.valueOf(high).length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa.setSpan(new AbsoluteSizeSpan(smallSizePx), text.length() - 1,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spa;
    }
    
    public static int fahrenheitToCelsius(int temp) {
        // Truncates toward zero, so 33°F gives 0 and 0°F gives -17.
        return (int) ((temp - 32) / 1.8);
    }
    
    public static boolean isNightTime() {
        boolean is = false;
        try {
            int hour = Integer.parseInt(new SimpleDateFormat("HH")
                    .format(new Date()));
            // 19:00 to 05:59 counts as night, in the device's local time.
            if (hour >= 19 || hour <= 5) {
                is = true;
            } else {
                is = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return is;
    }

    public static int getBackgroundResId(String id, Context context) {
        int res = -1;
        // Null or one-character ids return -1 without any lookup.
        if (id != null && id.length() >= 2) {
            String normalizedId = id.replace("-", "_");
            // Cloudy and clear use fixed names chosen by night or day; every other id maps to
            // "bg_" plus the id.
            if (normalizedId.contains("cloudy")) {
                if (normalizedId.contains("night") || isNightTime()) {
                    res = context.getResources().getIdentifier(
                            "bg_night_cloudy", "drawable",
                            context.getPackageName());
                } else {
                    res = context.getResources().getIdentifier("bg_day_cloudy",
                            "drawable", context.getPackageName());
                }
            } else if (normalizedId.contains("clear")) {
                if (normalizedId.contains("night") || isNightTime()) {
                    res = context.getResources().getIdentifier("bg_clear_night",
                            "drawable", context.getPackageName());
                } else {
                    res = context.getResources().getIdentifier("bg_clear_day",
                            "drawable", context.getPackageName());
                }
            } else {
                res = context.getResources().getIdentifier("bg_" + normalizedId,
                        "drawable", context.getPackageName());
            }
            if (res <= 0) {
                res = R.drawable.bg_clear_day;
            }
        }
        return res;
    }
}
