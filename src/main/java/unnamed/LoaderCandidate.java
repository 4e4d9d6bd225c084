/*
 * Orders cached loaders so that the highest eCPM sorts first.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A cached loader taking part in the choice of the loader to show: the highest eCPM comes first. */
public class LoaderCandidate implements Comparable<LoaderCandidate> {

    public final AdLoader loader;

    public LoaderCandidate(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(LoaderCandidate other) {
        // The same loader compares equal, so compareTo returns 0 only for one loader.
        if (loader == other.loader) {
            return 0;
        }
        int byEcpm = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        // The arguments are swapped so the order is descending, e.g. eCPM 5 sorts before 3; equal
        // eCPMs are split by identity hash, so two distinct loaders rarely compare 0 and both stay
        // in a sorted set.
        return byEcpm != 0 ? byEcpm : Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }
}
