/*
 * Revenue trackers implement this: each shown AdLoader goes to recordLoaderRevenue, and a change
 * in the summed eCPM is reported back through the given EcpmCallback.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A tracker of the revenue that shown ads bring: each shown loader's eCPM is recorded with it. */
public interface AdRevenueCallback {

    int getPriority();

    /** Records a shown loader's revenue; a change of the accumulated eCPM goes to {@code callback}. */
    void recordLoaderRevenue(AdLoader loader, EcpmCallback callback);

    void onRevenueChanged(EcpmCallback callback);
}
