/*
 * Keeps one position's ad and its show state under the object's lock, so requests, refreshes and
 * state changes made from different threads always see the loader and state as one matching pair.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A position's show state: the ad its manager last reported and where that ad stands. */
public class AdStateHolder {

    public enum State {
        IDLE,
        REQUESTED,
        READY,
        SHOWN
    }

    private State state = State.IDLE;

    private AdLoader loader;

    /** The position started a request; the ad it holds (if any) is what it can show. */
    public synchronized void dispatch(Account account, AdLoader current) {
        loader = current;
        // A request that already holds a loaded ad goes straight to READY; a null or
        // not-yet-loaded ad leaves the position waiting in REQUESTED.
        state = current != null && current.isLoaded() ? State.READY : State.REQUESTED;
        AdLogger2.debug(Account.getLogTag2(account), StringDecoder.decode("") + state);
    }

    /** Drops an ad that was used or went stale meanwhile. */
    public synchronized void refresh() {
        if (loader != null && (loader.isUsed() || loader.isExpired())) {
            // reset clears the ad and the state together, so the position falls back to IDLE.
            reset();
        }
    }

    public synchronized void reset() {
        loader = null;
        state = State.IDLE;
    }

    public synchronized void setState(State state) {
        this.state = state;
    }

    public synchronized State getState() {
        return state;
    }
}
