/*
 * True drops the item from the chain, and false keeps it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Leaves a position's config item out of its loading chain. */
public interface AdItemFilter {

    boolean isFiltered(PositionConfigBean.PositionConfigItem item);
}
