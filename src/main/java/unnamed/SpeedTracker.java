/*
 * Measures transfer speed in position units per millisecond in two ways: update gives a sampled
 * rate from calls at least intervalMs apart, while start and end give the average over the whole
 * session. Both write the single speed field that getSpeed returns.
 */
package unnamed;

import com.liulishuo.filedownloader.IDownloadSpeed;
import android.os.SystemClock;

public class SpeedTracker implements IDownloadSpeed.Monitor, IDownloadSpeed.Lookup {

    private long markPosition;
    private long startPosition;
    private long lastPosition;
    private long startUptime;
    private long lastUptime;
    private int speed;
    private int intervalMs = 1000;

    @Override
    public void end(long position) {
        // Without an earlier start, the stored speed is left unchanged.
        if (this.startUptime <= 0) {
            return;
        }
        long transferred = position - this.startPosition;
        // Clearing lastUptime makes the next update a fresh first sample.
        this.lastUptime = 0;
        long uptimeMillis = SystemClock.uptimeMillis() - this.startUptime;
        // Avoids dividing by zero by using the raw count as the speed; otherwise start at 1,000
        // and end at 51,000 after 100 ms give 50,000 / 100 = 500.
        if (uptimeMillis <= 0) {
            this.speed = (int) transferred;
        } else {
            this.speed = (int) (transferred / uptimeMillis);
        }
    }

    @Override
    public int getSpeed() {
        return this.speed;
    }

    @Override
    public void reset() {
        this.speed = 0;
        this.lastUptime = 0;
    }

    @Override
    public void start(long position) {
        this.startUptime = SystemClock.uptimeMillis();
        this.startPosition = position;
    }

    @Override
    public void setMinIntervalUpdateSpeed(int interval) {
        this.intervalMs = interval;
    }

    @Override
    public void update(long position) {
        int interval = this.intervalMs;
        // A zero or negative interval turns sampling off.
        if (interval <= 0) {
            return;
        }
        // The first sample only records a starting point
        boolean shouldUpdate = true;
        if (this.lastUptime != 0) {
            long elapsed = SystemClock.uptimeMillis() - this.lastUptime;
            // While speed is 0, any positive gap updates it so a first rate appears early; for
            // example, 2,000,000 units over 1,000 ms gives 2,000, and negative progress is clamped
            // to 0.
            if (elapsed >= interval || (this.speed == 0 && elapsed > 0)) {
                this.speed = Math.max(0, (int) ((position - this.lastPosition) / elapsed));
            } else {
                shouldUpdate = false;
            }
        }
        // Skipped samples keep the old reference point, so the next rate spans the whole gap.
        if (shouldUpdate) {
            this.lastPosition = position;
            this.lastUptime = SystemClock.uptimeMillis();
        }
    }
}
