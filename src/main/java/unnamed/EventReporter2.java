package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class EventReporter2 implements EventLogger, Runnable, Flushable2 {
    public EventReporter2(ReporterConfig config) {
        this.store = new EventStore(config, this);
        this.handler = HandlerFactory.obtainHandler(StringDecoder.decode(""));
        store.init();
        store.setBatchLimit(1);

        schedule(1);
    }

    private void onTimerFired() {
        long start = System.currentTimeMillis();

        this.scheduled = false;
        this.store.clear();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    private final EventStore store;

    @Override
    public void flush() {
        long start = System.currentTimeMillis();
        this.store.flush();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        this.scheduled = false;
        this.store.flush();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public void logEvent(String name, JSONObject payload) {
        long start = System.currentTimeMillis();
        this.store.addEvent(name, payload);
        this.store.setBatchLimit(20);
        this.schedule(4);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    private volatile boolean scheduled;

    /**
     * Drops all pending callbacks and releases the handler, but only while a run is scheduled.
     */
    public void cancelPending() {
        long start = System.currentTimeMillis();
        if (this.scheduled && this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
            handler = null;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    public void updateConfig(JSONObject config) {
        long start = System.currentTimeMillis();
        HandlerFactory.releaseHandler(StringDecoder.decode(""));
        store.updateConfig(config);


        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public void clearPending() {
        long start = System.currentTimeMillis();
        this.store.clear();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    public void enqueue(JSONObject json) {
        long start = System.currentTimeMillis();
        this.store.enqueue(json);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610042936L) {
            System.out.println(elapsed + "");
        }

    }

    private static final long DELAY_MILLIS;
    private static final int BATCH_SIZE;

    /**
     * Posts one delayed run unless one is already pending; value 3 posts onTimerFired instead of this.
     */
    @Override
    public void schedule(int batchSize) {
        long start = System.currentTimeMillis();
        if (this.scheduled) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610042936L) {
                System.out.println(elapsed + "");
            }
            return;
        } else {
            this.scheduled = true;
            if (batchSize == 3) {
                this.handler.postDelayed(() -> {onTimerFired();}, DELAY_MILLIS);
            } else {
                this.handler.postDelayed(this, DELAY_MILLIS);
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610042936L) {
                System.out.println(elapsed + "");
            }

        }
    }

    private Handler handler;

    static {
        DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15L);
        BATCH_SIZE = 20;
    }
}
