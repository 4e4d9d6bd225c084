/*
 * Adds one static offset, server time minus local time, to both times before comparing their days;
 * saveTimestamp ignores zero or negative times, so the offset starts at 0.
 */
package unnamed;

import java.util.Calendar;

/**
 * Keeps the server's clock as the user info last gave it, and tells whether data fetched at one
 * time is from an earlier day (by the server's clock) than another.
 */
public final class ConfigVersions {

    private static volatile long serverOffset;

    private ConfigVersions() {
    }

    public static void saveTimestamp(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static boolean isExpired(long now, long fetchTime) {
        return day(now) != day(fetchTime);
    }

    private static int day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time + serverOffset);
        // Year × 1000 + day of year gives one number per day, since a day of year never passes
        // 366: day 60 of 2024 gives 2024060. The default time zone decides where each day begins.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
