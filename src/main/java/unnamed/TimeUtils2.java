/*
 * Reads the wall clock and compares calendar days in the device's default time zone.
 */
package unnamed;

import java.util.Calendar;

/** The SDK's clock: now, and whether two times fall on the same day (the period its daily counts and caches keep). */
public final class TimeUtils2 {

    private TimeUtils2() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        // The year is compared as well, so 31 December and 1 January differ. Two times two minutes
        // apart across midnight also count as different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether two times fall in the same period of the ad caches: the same day. */
    public static boolean isSamePeriod(long time1, long time2) {
        return isSameDay(time1, time2);
    }
}
