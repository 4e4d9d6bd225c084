/*
 * Swaps the arguments to Double.compare so weights sort in descending order; e.g. 2.0 comes before
 * 1.0.
 */
package unnamed;

import java.util.Comparator;

/** Orders the cached loaders' summaries as the cache hands them out: the highest weight first. */
public class LoaderResultComparator implements Comparator<AdStrategyConfig> {

    @Override
    public int compare(AdStrategyConfig a, AdStrategyConfig b) {
        return Double.compare(b.weight, a.weight);
    }
}
