// Stand-in for the UROI ad-analytics SDK's ad-network names (com.bytedance.uroi), an outside
// analytics service that is not rebuilt: only the enum the app calls.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public final class UROIAdEnum {
    private UROIAdEnum() {
    }

    /** The ad network that served an ad. */
    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }
}
