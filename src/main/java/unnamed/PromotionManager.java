/*
 * Reads a single string preference through SPUtils; nothing here writes it, so a value appears
 * only once other code stores it.
 */
package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** Debug settings of the SDK's promotion: the version code a debug build reports instead of its own. */
public final class PromotionManager {

    /**
     * The key is decoded once, when the class is initialized.
     */
    private static final String KEY_OVERRIDE_VERSION = StringDecoder.decode("");

    private PromotionManager() {
    }

    /** The version set for debugging, or null when none is set. */
    public static String getOverrideVersion() {
        return SPUtils.getInstance().getString(KEY_OVERRIDE_VERSION, null);
    }
}
