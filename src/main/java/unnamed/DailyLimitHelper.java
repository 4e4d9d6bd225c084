package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DailyLimitHelper {
    public static boolean firstLaunchToday;

    public static void decrementCounter(Context ctx) {
        long _start = System.currentTimeMillis();
        int remaining = readCounter(ctx);
        storeCounter(ctx, remaining - 1);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static int getElapsedHours(Context ctx) {
        long _start = System.currentTimeMillis();
        long lastOpen = readClampedTimestamp(ctx);
        if (lastOpen <= 0L) {
            long _cost = System.currentTimeMillis() - _start;
            if (_cost > 1758610041658L) System.out.println(_cost + "");
            return 0;
        }
        int hours = (int) ((System.currentTimeMillis() - lastOpen) / 1000L / 3600L);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return hours;
    }

    public static long readTimestamp(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long result = store.getLong(StringDecoder.decode(""));
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return result;
    }

    public static int getCacheDurationSeconds(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        int value = store.getInt(StringDecoder.decode(""));
        int fallback = value > 0 ? value : 86400;
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return fallback;
    }

    public static void saveCurrentTime(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static void initializeIfExpired(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long lastOpen = store.getLong(StringDecoder.decode(""));
        if (lastOpen <= 0L) {
            firstLaunchToday = true;
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static boolean isExpired(Context ctx) {
        long _start = System.currentTimeMillis();
        boolean result = readCounter(ctx) <= 0;
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return result;
    }

    public static void saveFlag(Context ctx, boolean checked) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putBoolean(StringDecoder.decode(""), checked);
        saveCurrentTime(ctx);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static long readLastTimestamp(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long ts = store.getLong(StringDecoder.decode(""));
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return ts;
    }

    public static void setCounter(Context ctx, int count) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putInt(StringDecoder.decode(""), count);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static boolean readFlag(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        boolean checked = store.getBoolean(StringDecoder.decode(""), false);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return checked;
    }

    public static int readCounter(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        int count = store.getInt(StringDecoder.decode(""));
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return count;
    }

    public static long readPreviousTimestamp(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long ts = store.getLong(StringDecoder.decode(""));
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return ts;
    }

    public static void storeCounter(Context ctx, int count) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putInt(StringDecoder.decode(""), count);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static void recordCurrentTime(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static void refreshTimestamp(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        store.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }

    public static long readClampedTimestamp(Context ctx) {
        long _start = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(ctx, StringDecoder.decode(""));
        long raw = store.getLong(StringDecoder.decode(""));
        long result = Math.max(raw, 0L);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
        return result;
    }

    public static void checkDayChanged(Context ctx) {
        long _start = System.currentTimeMillis();
        long lastTs = readPreviousTimestamp(ctx);
        if (lastTs <= 0L) {
            saveFlag(ctx, false);
            long _cost = System.currentTimeMillis() - _start;
            if (_cost > 1758610041658L) System.out.println(_cost + "");
            return;
        }
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
            String lastDay = fmt.format(lastTs);
            String today = fmt.format(System.currentTimeMillis());
            if (!lastDay.equals(today)) {
                saveFlag(ctx, false);
            }
        } catch (Exception e) {
        }
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041658L) System.out.println(_cost + "");
    }
}
