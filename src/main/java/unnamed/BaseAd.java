/*
 * Every subclass counts as server-bidding because isServerBidding returns true. Each network
 * supplies its own price request in startBidding. The constructor only passes its arguments on to
 * AdLoader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A loader whose network bids: before it loads, it asks for its price ({@link #startBidding}),
 * and the chain ranks it by that price.
 */
public abstract class BaseAd extends AdLoader {

    public BaseAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem,
                  AdListener3 adListener, AdContainer adContainer, String positionId) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    public boolean isServerBidding() {
        return true;
    }

    /** Asks the network's bidding server for this ad's price. */
    public abstract void startBidding();
}
