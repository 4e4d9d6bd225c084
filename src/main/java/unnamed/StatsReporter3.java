/*
 * Runs a timer that schedules itself again and flushes the statistics cache on each tick. Each
 * report call starts a new run and raises generation, so tasks from an older run see a stale
 * number and stop. sent counts the flushes of the current run only.
 */
package unnamed;

import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.Random;

/**
 * Sends the kept statistics events on the schedule the server's show config sets: mode 0 stops
 * it; otherwise every {@code interval} minutes, sampled at {@code rate} percent (0 or 100: always),
 * at most {@code limit} times a run (0: no limit).
 */
public final class StatsReporter3 {

    private static int generation;
    private static int sent;

    private StatsReporter3() {
    }

    public static synchronized void report(int mode, int interval, int rate, int limit) {
        // For example, report(1, 5, 50, 3) ticks every 300000 ms, flushes on about half of the
        // ticks, and stops after three flushes.
        int run = ++generation;
        sent = 0;
        if (mode == 0 || interval <= 0) {
            return;
        }
        schedule(run, interval * 60_000L, rate, limit);
    }

    private static void schedule(int run, long periodMs, int rate, int limit) {
        AsyncExecutor2.schedule(() -> {
            synchronized (StatsReporter3.class) {
                // Checked under the class lock, so a concurrent report cannot slip in between this
                // check and the flush.
                if (run != generation || (limit > 0 && sent >= limit)) {
                    return;
                }
                // A tick that the sample skips still reschedules, and only a real flush counts
                // toward limit.
                if (rate <= 0 || rate >= 100 || new Random().nextInt(100) < rate) {
                    sent++;
                    StatCacheManager.getInstance(AppCore.getAppContext()).flush();
                }
            }
            // Rescheduled outside the lock; a stale run or one that reached its limit returns
            // above and stops there.
            schedule(run, periodMs, rate, limit);
        }, periodMs);
    }
}
