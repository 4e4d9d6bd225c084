/*
 * Receives each event of type T that a manager sends.
 */
package unnamed;

/** Hears the events of one kind that a manager sends to the listeners added to it. */
public interface AdListener5<T> {

    void onEvent(T event);
}
