/*
 * Buffers events in an EventStore and acts on them from a Handler after a fixed 15-second delay.
 * The scheduled flag lets only one delayed post be pending at a time. The posted Runnable clears
 * the flag and then flushes the store, or clears the store when schedule(3) posted it.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class EventReporter2 implements EventLogger, Runnable, Flushable2 {
    /**
     * Starts with a batch limit of 1 and posts a first run, so the store is flushed 15 seconds
     * after construction.
     */
    public EventReporter2(ReporterConfig config) {
        this.store = new EventStore(config, this);
        this.handler = HandlerFactory.obtainHandler(StringDecoder.decode(""));
        store.init();
        store.setBatchLimit(1);

        schedule(1);
    }

    /**
     * Runs only on the schedule(3) path. It frees the flag so a new post is accepted, then
     * discards the stored events instead of flushing them.
     */
    private void onTimerFired() {
        this.scheduled = false;
        this.store.clear();

    }

    private final EventStore store;

    @Override
    public void flush() {
        this.store.flush();
    }

    @Override
    public void run() {
        this.scheduled = false;
        this.store.flush();

    }

    @Override
    public void logEvent(String name, JSONObject payload) {
        this.store.addEvent(name, payload);
        // Raises the limit to 20 once events arrive. Because schedule returns early while a run is
        // pending, events logged within the same 15 s window share one flush.
        this.store.setBatchLimit(20);
        this.schedule(4);

    }

    private volatile boolean scheduled;

    /**
     * Drops all pending callbacks and releases the handler, but only while a run is scheduled.
     */
    public void cancelPending() {
        if (this.scheduled && this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void updateConfig(JSONObject config) {
        HandlerFactory.releaseHandler(StringDecoder.decode(""));
        store.updateConfig(config);

    }

    @Override
    public void clearPending() {
        this.store.clear();
    }

    public void enqueue(JSONObject json) {
        this.store.enqueue(json);
    }

    private static final long DELAY_MILLIS;
    private static final int BATCH_SIZE;

    /**
     * Posts one delayed run unless one is already pending; value 3 posts onTimerFired instead of this.
     */
    @Override
    public void schedule(int batchSize) {
        if (this.scheduled) {
            return;
        } else {
            this.scheduled = true;
            if (batchSize == 3) {
                this.handler.postDelayed(() -> {onTimerFired();}, DELAY_MILLIS);
            } else {
                this.handler.postDelayed(this, DELAY_MILLIS);
            }

        }
    }

    private Handler handler;

    static {
        DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15L);
        BATCH_SIZE = 20;
    }
}
