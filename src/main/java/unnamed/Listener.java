/*
 * Notified when a ResultCallback2 is added or removed.
 */
package unnamed;

public interface Listener {
    void onAdded(ResultCallback2 resultCallback2);

    void onRemoved(ResultCallback2 resultCallback2);
}
