/*
 * A lazily created singleton, built with double-checked locking on a volatile field. addListener
 * ignores null and already-added listeners, so each listener gets onStart once per registration.
 * The copy-on-write list can be read while listeners are added. saveWebAd keeps only the latest
 * config and replaces any earlier one.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners waiting for the session's login check: each is told the check started when
 * it is added.
 */
public class SessionManager {

    private static volatile SessionManager instance;

    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();

    private volatile WebAdInfo webAd;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void addListener(SessionListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        listener.onStart();
    }

    /** Keeps the web-ad config the last sync brought. */
    public void saveWebAd(WebAdInfo info) {
        webAd = info;
    }
}
