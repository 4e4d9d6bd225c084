/*
 * Pairs a config item with its rank and loader in public fields that the pool fills as it ranks
 * and filters.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** One source of a position as a load ranks it: its config, its rank by price, and its loader. */
public class AdItem {

    public PositionConfigBean.PositionConfigItem configItem;

    /** 1 for the highest price; sources of one price share a rank. */
    public int rank;

    public AdLoader loader;
}
