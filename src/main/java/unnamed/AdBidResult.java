/*
 * Exposes only getters, and nothing in this class sets its fields, which start at zero, null and
 * false.
 */
package unnamed;

/** The result of a position's bid: when it came, for which slot and source, and its status. */
public class AdBidResult {

    private long elapsedRealtime;
    private String slotName;
    private String tag;
    /**
     * A boolean flag, read through getSource().
     */
    private boolean source;
    private long status;

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getTag() {
        return tag;
    }

    public boolean getSource() {
        return source;
    }

    public long getStatus() {
        return status;
    }
}
