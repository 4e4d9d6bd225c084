/*
 * Adds the position config to a BiddingSlot. The session goes to the parent constructor, and the
 * config reference cannot be reassigned after construction.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** A level chain of a position whose loaders the remote bid strategy ordered, for its bidding loaders. */
public class BidStrategyBidSlot extends BiddingSlot {

    /** The position's config the strategy was read from. */
    public final PositionConfigBean config;

    public BidStrategyBidSlot(SessionInfo sessionInfo, PositionConfigBean config) {
        super(sessionInfo);
        this.config = config;
    }
}
