/*
 * Keeps one started HandlerThread per name in a static map. obtainHandler creates the thread on
 * first use; releaseHandler removes and quits it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/** Background handlers by name: one thread each, quit when released. */
public final class HandlerFactory {

    private static final Map<String, HandlerThread> THREADS = new HashMap<>();

    private HandlerFactory() {
    }

    /**
     * synchronized, together with releaseHandler, guards the plain HashMap. Each call returns a
     * new Handler on that name's shared looper.
     */
    public static synchronized Handler obtainHandler(String name) {
        HandlerThread thread = THREADS.get(name);
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            THREADS.put(name, thread);
        }
        return new Handler(thread.getLooper());
    }

    public static synchronized void releaseHandler(String name) {
        HandlerThread thread = THREADS.remove(name);
        if (thread != null) {
            // quitSafely lets messages that are already due run first. A later obtainHandler with
            // this name starts a new thread.
            thread.quitSafely();
        }
    }
}
