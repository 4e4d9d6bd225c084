/*
 * A singleton whose isSilent reads AppCore's agreement flag on every call, so it changes as soon
 * as the user agrees.
 */
package unnamed;

/** The SDK's run settings the sync reads. */
public final class SdkConfig {

    public static final SdkConfig INSTANCE = new SdkConfig();

    private SdkConfig() {
    }

    /** Silent until the user agrees to the privacy terms: the sync then reads nothing of the user's (no clipboard). */
    public boolean isSilent() {
        return !AppCore.isAgreed();
    }
}
