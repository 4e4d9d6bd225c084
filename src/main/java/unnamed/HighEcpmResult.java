/*
 * The item reference is fixed at construction, and getItem returns that same reference.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;

/** The high-eCPM pool a position manager loads for: the pool item it was handed. */
public class HighEcpmResult {

    private final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item;

    public HighEcpmResult(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        this.item = item;
    }

    public HighEcpmPositionConfigBean.HighEcpmPositionConfigItem getItem() {
        return item;
    }
}
