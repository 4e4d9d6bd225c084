/*
 * Holds two loader references that callers set and read directly; both start null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Where a waterfall keeps its pick: the best loader found so far and the loader that runs next.
 */
public class LoaderSlot {

    public AdLoader bestLoader;

    public AdLoader currentLoader;
}
