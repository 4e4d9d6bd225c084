/*
 * Sorts loaders by score from highest to lowest, with null entries after every loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** Orders a position's candidate loaders best first: higher score first, missing ones last. */
public class AdLoaderComparator implements Comparator<AdLoader> {
    @Override
    public int compare(AdLoader a, AdLoader b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        // Putting b before a reverses the order: scores 2.0 and 5.0 put the 5.0 loader first.
        return Double.compare(b.getScore(), a.getScore());
    }
}
