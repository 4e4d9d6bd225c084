/*
 * A plain holder of an event name and its user's id and name.
 */
package unnamed;

/** A user event the SDK reports: its name and the user it is about. */
public class EventData {
    public String name;
    public String userId;
    public String userName;
}
