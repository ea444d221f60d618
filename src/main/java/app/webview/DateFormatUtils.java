package app.webview;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.brivanix.weather.weatherproject.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time texts and checks, in the default locale and time zone. Times are epoch
 * milliseconds unless a parameter says seconds.
 */
public class DateFormatUtils {

    /** "HH:mm", e.g. "07:05". */
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * The weekday with the full date, e.g. "Fri, 1/5/24". Callers also compare two of these to
     * tell whether two times fall on the same day, so the text names one calendar day only.
     */
    public static String formatDay(long time) {
        // The best pattern reorders the fields for the locale, so the order of weekday, month and
        // day differs between languages.
        return format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEyyMd"), time);
    }

    /** Month and day as digits, e.g. "01/05". */
    public static String formatDate(long time) {
        // The "MMdd" skeleton keeps two digits each, so the 5th of January gives "01/05" rather
        // than "1/5".
        return format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMdd"), time);
    }

    /** Month and day as the device formats a short numeric date, e.g. "1/5". */
    public static String formatDate(int epochSeconds, Context context) {
        // The multiplication is done in long; 1,700,000,000 seconds times 1000 would overflow an
        // int.
        return DateUtils.formatDateTime(context, epochSeconds * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /** Month name and day, e.g. "January 5". */
    public static String formatMonth(long time) {
        return format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMd"), time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The weekday of a time in seconds: "Friday", or "Fri" unless fullName. */
    public static String formatDayOfWeek(int epochSeconds, Context context, boolean fullName) {
        int flags = DateUtils.FORMAT_SHOW_WEEKDAY;
        if (!fullName) {
            flags |= DateUtils.FORMAT_ABBREV_WEEKDAY;
        }
        // Seconds become milliseconds in long, as in formatDate.
        return DateUtils.formatDateTime(context, epochSeconds * 1000L, flags);
    }

    /** Today's weekday, short, e.g. "Fri". */
    public static String getWeekText() {
        // Takes the default time zone at the moment of the call.
        return format("EEE", System.currentTimeMillis());
    }

    /** Today's weekday, in full, e.g. "Friday". */
    public static String getWeekName() {
        return format("EEEE", System.currentTimeMillis());
    }

    /** Whether the time falls on today's date. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Both year and day of year must match; 5 January of two different years share day 5.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the time is at or after the given hour (0-23) of its day. */
    public static boolean isAfterHour(long time, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Hour 0 is true for every time; 24 or more is never true.
        return calendar.get(Calendar.HOUR_OF_DAY) >= hour;
    }

    /**
     * The daily reminder time on the day of the given time: the hour and minute the user chose
     * (19:00 when unset). It may already be past; the caller then moves it on by a day.
     */
    public static long getNextAlarmTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Reads the chosen hour and minute on every call, so a change applies at the next
        // scheduling; needs MyApplication.appContext set.
        calendar.set(Calendar.HOUR_OF_DAY, Preferences.getRemindHour(MyApplication.appContext));
        calendar.set(Calendar.MINUTE, Preferences.getRemindMinute(MyApplication.appContext));
        // Seconds and milliseconds are cleared so the alarm falls on the minute and two calls for
        // the same day return equal values.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, long time) {
        // A new formatter per call: SimpleDateFormat is not thread-safe, and widget timers call in.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }
}
