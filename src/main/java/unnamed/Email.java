/*
 * An Observable that marks itself changed before each notification, so every notifyObservers call
 * reaches all observers, where plain Observable would skip it.
 */
package unnamed;

import java.util.Observable;

/**
 * The observable a waterfall tells its events ({@link AdEvent}) through: every event it is
 * handed reaches each observer.
 */
public class Email extends Observable {

    @Override
    public void notifyObservers(Object event) {
        setChanged();
        super.notifyObservers(event);
    }
}
