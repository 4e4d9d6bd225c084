/*
 * Forwards the six events here to the wrapped listener, skipping them when the listener is null.
 * When run as a Runnable, it runs only onDone, so one object serves as both listener and task.
 * Callbacks not overridden here keep AdListener3's behaviour.
 */
package unnamed;

/**
 * Hands one ad's events on to its listener, and runs {@code onDone} (if any) when it is run;
 * a network's ad overrides the events it adds work to.
 */
public class AdCallbackTask implements AdListener3, Runnable {

    private final AdListener3 listener;

    private final Runnable onDone;

    public AdCallbackTask(AdListener3 listener, Runnable onDone) {
        this.listener = listener;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        // A null onDone makes run do nothing.
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    @Override
    public void onAdShowed() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (listener != null) {
            listener.onAdShowFailed();
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
