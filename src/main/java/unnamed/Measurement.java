/*
 * An immutable value whose three public final fields are set only by the constructor and read
 * directly, with no getters.
 */
package unnamed;

/** The best cached ad of a position type: its eCPM and how long it stays valid. */
public class Measurement {

    public final int positionType;
    public final double ecpm;
    public final long remainingTime;

    public Measurement(int positionType, double ecpm, long remainingTime) {
        this.positionType = positionType;
        this.ecpm = ecpm;
        this.remainingTime = remainingTime;
    }
}
