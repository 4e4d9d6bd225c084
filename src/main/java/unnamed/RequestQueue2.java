/*
 * A first-in, first-out queue of AdListeners held under the object's lock. drain copies and
 * empties the queue in one step, so each added listener is returned by one drain only. An empty
 * queue gives an empty array.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** The listeners handed in with {@link AdLoader2#submitTask}: each gets the next sign-in answer once. */
public class RequestQueue2 {

    private final Queue<AdListener> tasks = new ArrayDeque<>();

    public synchronized void add(AdListener task) {
        tasks.add(task);
    }

    /** Takes the waiting listeners out of the queue. */
    public synchronized AdListener[] drain() {
        AdListener[] all = tasks.toArray(new AdListener[0]);
        tasks.clear();
        return all;
    }
}
