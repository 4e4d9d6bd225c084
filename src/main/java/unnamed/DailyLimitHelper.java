/*
 * Keeps a countdown counter, a boolean flag and several timestamps in PrefsStore, opening a fresh
 * PrefsStore with a decoded store name on each call. The counter drives expiry: decrementCounter
 * lowers it, and isExpired reports true once it reaches zero or below. saveFlag also stamps the
 * current time. checkDayChanged clears the flag when no earlier timestamp exists or when that
 * timestamp falls on a different formatted day from now. initializeIfExpired records a first
 * timestamp only when none is stored.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DailyLimitHelper {
    /**
     * In-memory only and not persisted. It is set true solely by initializeIfExpired and never
     * reset here.
     */
    public static boolean firstLaunchToday;

    /**
     * There is no lower bound: starting from 0 this stores -1, which isExpired still reports as
     * expired.
     */
    public static void decrementCounter(Context ctx) {
        int remaining = readCounter(ctx);
        storeCounter(ctx, remaining - 1);
    }

    /**
     * Integer division truncates, so 5,400,000 ms (1.5 h) gives 1. The result is negative if the
     * stored time lies ahead of the clock.
     */
    public static int getElapsedHours(Context ctx) {
        long lastOpen = readClampedTimestamp(ctx);
        if (lastOpen <= 0L) {
            return 0;
        }
        int hours = (int) ((System.currentTimeMillis() - lastOpen) / 1000L / 3600L);
        return hours;
    }

    public static long readTimestamp(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long result = store.getLong(StringDecoder.decode(""));
        return result;
    }

    public static int getCacheDurationSeconds(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        int value = store.getInt(StringDecoder.decode(""));
        // A stored value of zero or below falls back to 86400, one day in seconds.
        int fallback = value > 0 ? value : 86400;
        return fallback;
    }

    public static void saveCurrentTime(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
    }

    public static void initializeIfExpired(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long lastOpen = store.getLong(StringDecoder.decode(""));
        // Only an absent or non-positive timestamp is overwritten, so repeated calls keep the
        // first recorded time.
        if (lastOpen <= 0L) {
            firstLaunchToday = true;
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static boolean isExpired(Context ctx) {
        boolean result = readCounter(ctx) <= 0;
        return result;
    }

    public static void saveFlag(Context ctx, boolean checked) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putBoolean(StringDecoder.decode(""), checked);
        // The time is written after the flag, so every flag change also refreshes the stored
        // timestamp.
        saveCurrentTime(ctx);
    }

    public static long readLastTimestamp(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long ts = store.getLong(StringDecoder.decode(""));
        return ts;
    }

    public static void setCounter(Context ctx, int count) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putInt(StringDecoder.decode(""), count);
    }

    public static boolean readFlag(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        boolean checked = store.getBoolean(StringDecoder.decode(""), false);
        return checked;
    }

    public static int readCounter(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        int count = store.getInt(StringDecoder.decode(""));
        return count;
    }

    public static long readPreviousTimestamp(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long ts = store.getLong(StringDecoder.decode(""));
        return ts;
    }

    public static void storeCounter(Context ctx, int count) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putInt(StringDecoder.decode(""), count);
    }

    public static void recordCurrentTime(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
    }

    public static void refreshTimestamp(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
    }

    public static long readClampedTimestamp(Context ctx) {
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long raw = store.getLong(StringDecoder.decode(""));
        // Negative stored values become 0 (for example -5 gives 0), so callers can treat <= 0 as
        // "no timestamp".
        long result = Math.max(raw, 0L);
        return result;
    }

    public static void checkDayChanged(Context ctx) {
        long lastTs = readPreviousTimestamp(ctx);
        if (lastTs <= 0L) {
            saveFlag(ctx, false);
            return;
        }
        // The long is autoboxed and formatted as epoch millis. Any exception, such as one from an
        // invalid pattern, is swallowed and leaves the flag unchanged.
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
            String lastDay = fmt.format(lastTs);
            String today = fmt.format(System.currentTimeMillis());
            if (!lastDay.equals(today)) {
                saveFlag(ctx, false);
            }
        } catch (Exception e) {
        }
    }
}
