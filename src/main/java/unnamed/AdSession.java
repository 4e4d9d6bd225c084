/*
 * Creates the session key once, when the class is first loaded, and returns that same key for the
 * rest of the process.
 */
package unnamed;

/** The app run's ad session: one key from the start of the process, which every ad report carries. */
public final class AdSession {

    private static final String SESSION_KEY = IdGenerator.generateId();

    private AdSession() {
    }

    public static String getSessionKey() {
        return SESSION_KEY;
    }
}
