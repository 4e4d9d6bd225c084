/*
 * Has the same shape as BidStrategyBidSlot but extends AdChainController directly. The session
 * goes to the parent, and the config reference is fixed at construction.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** A level chain of a position whose loaders the remote bid strategy ordered. */
public class BidStrategySlot extends AdChainController {

    /** The position's config the strategy was read from. */
    public final PositionConfigBean config;

    public BidStrategySlot(SessionInfo sessionInfo, PositionConfigBean config) {
        super(sessionInfo);
        this.config = config;
    }
}
