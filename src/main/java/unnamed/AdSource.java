/*
 * Looks up the set of loader entries kept for a key.
 */
package unnamed;

import java.util.Set;

/** Where a cache pool takes a position's loaders from when they are handed over (Provider.activateLoaders). */
public interface AdSource {

    Set<LoaderEntry> getLoaderSet(String key);
}
