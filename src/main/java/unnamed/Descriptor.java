package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The high-eCPM pool (HighEcpmPositionManager's): loaders of the high-priced ad sources. */
public interface Descriptor extends Provider {

    /** The pool's best loader for key (Account.selectBestLoader compares it with the other pools'). */
    default AdLoader createDescriptor(String key, boolean peek) {
        return pollLoader(key, peek);
    }
}
