/*
 * Behaves exactly as a BiddingSlot built from the session info. It only adds the config it was
 * created with, kept public and final.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** A level chain of a position whose loaders the auto strategy (fine-tuning) ordered, for its bidding loaders. */
public class AutoStrategyBidSlot extends BiddingSlot {

    /** The position's config the strategy was read from. */
    public final PositionConfigBean config;

    public AutoStrategyBidSlot(SessionInfo sessionInfo, PositionConfigBean config) {
        super(sessionInfo);
        this.config = config;
    }
}
