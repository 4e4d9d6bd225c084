/*
 * Builds an id from the tag, the time in hex, then eight generated characters; for example, tag
 * "s" at time 255 gives "sff" followed by eight characters.
 */
package unnamed;

/** Makes the ids of the SDK's event sessions. */
public final class EventFactory {

    private EventFactory() {
    }

    /** A new session id: the tag, the start time and a random part. */
    public static String createEvent(long time, String tag) {
        return tag + Long.toHexString(time) + IdGenerator.generateId().substring(0, 8);
    }
}
