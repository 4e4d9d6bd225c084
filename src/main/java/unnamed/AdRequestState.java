/*
 * Holds the state of one preloaded ad. Only its price is read back, through getScore, which the
 * position's manager scores by; the source, position ids and status are only written. The price is
 * a boxed Double, so null marks an ad whose price was never set, and setPrice autoboxes the double
 * it is given.
 */
package unnamed;

/**
 * The state of a preloaded ad a position's manager was told of: which source and position it
 * came from, its price and load status. Its price is what the manager scores the position by.
 */
public class AdRequestState {

    private String sourceId;
    private String adPosId;
    private String vAdPosId;
    private Double price;
    private int status;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The price of the preloaded ad; null while none was set. */
    public Double getScore() {
        return price;
    }
}
