/*
 * Carries one waterfall event; only type is fixed, and the sender fills the other public fields
 * that suit that type.
 */
package unnamed;

/**
 * One event a waterfall tells the chains that observe it: its type and, by type, the new floor
 * price, the eCPM it ended with, or the waterfall concerned.
 */
public class AdEvent {

    public final String type;

    public double price;

    public double ecpm;

    public WaterfallAdLoader waterfall;

    public WaterfallAdLoader source;

    public AdEvent(String type) {
        this.type = type;
    }
}
