package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivanix.weather.weatherproject.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class DateFormatUtilsTest extends AppTestCase {

    /**
     * Months are 0-based (0 is January). clear() zeroes seconds and millis, so equal arguments
     * give equal times.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayKeyTellsCalendarDaysApart() {
        assertEquals(DateFormatUtils.formatDay(at(2026, 0, 5, 0, 1)), DateFormatUtils.formatDay(at(2026, 0, 5, 23, 59)));
        assertNotEquals(DateFormatUtils.formatDay(at(2026, 0, 5, 23, 59)), DateFormatUtils.formatDay(at(2026, 0, 6, 0, 1)));
        // A week apart falls on the same weekday but is another day.
        assertNotEquals(DateFormatUtils.formatDay(at(2026, 0, 5, 12, 0)), DateFormatUtils.formatDay(at(2026, 0, 12, 12, 0)));
        assertTrue(DateFormatUtils.isToday(System.currentTimeMillis()));
        // Two days back must not count as today at any time of day.
        assertFalse(DateFormatUtils.isToday(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
    }

    @Test
    public void hourGateOpensAtTheHour() {
        // 9:59 is still before hour 10. 10:00 exactly already counts as after.
        assertFalse(DateFormatUtils.isAfterHour(at(2026, 0, 5, 9, 59), 10));
        assertTrue(DateFormatUtils.isAfterHour(at(2026, 0, 5, 10, 0), 10));
    }

    @Test
    public void nextAlarmIsTheChosenReminderTimeThatDay() {
        // The default reminder is 19:00 on the given day.
        assertEquals(at(2026, 0, 5, 19, 0), DateFormatUtils.getNextAlarmTime(at(2026, 0, 5, 8, 30)));
        Preferences.setRemindHour(RuntimeEnvironment.getApplication(), 7);
        Preferences.setRemindMinute(RuntimeEnvironment.getApplication(), 45);
        // A reminder time earlier than the given time still lands on the same day, not the next.
        assertEquals(at(2026, 0, 5, 7, 45), DateFormatUtils.getNextAlarmTime(at(2026, 0, 5, 8, 30)));
    }
}
