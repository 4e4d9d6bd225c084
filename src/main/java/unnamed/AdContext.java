/*
 * Carries the position id of one ad request; getId and getPosId return the same value, which is
 * null with the no-arg constructor.
 */
package unnamed;

/** What one ad request is for: the ad position's id. */
public class AdContext {

    private String posId;

    public AdContext() {
    }

    public AdContext(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public String getId() {
        return posId;
    }
}
