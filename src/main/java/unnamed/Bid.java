/*
 * Carries one bid's id, fixed at construction.
 */
package unnamed;

/** One bid of an ad response, known by its id. */
public class Bid {
    public final int bidId;

    public Bid(int bidId) {
        this.bidId = bidId;
    }
}
