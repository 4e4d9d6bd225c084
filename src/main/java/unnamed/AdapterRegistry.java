/*
 * Finds the spec registered for a platform name and builds its owner class through reflection,
 * using the no-argument constructor.
 */
package unnamed;

/** Makes the adapter an ad network's SDK initializer registered for it ({@link ConfigAdapterManager#registerConfig}). */
public final class AdapterRegistry {

    private AdapterRegistry() {
    }

    /** A new adapter of the class registered for the platform, or null when none is. */
    public static AdConfig getRegistered(String platformName) {
        MethodSpec spec = ConfigAdapterManager.getConfig(platformName);
        // Only classes assignable to AdConfig are built; a missing spec or owner class gives null.
        if (spec == null || spec.ownerClass == null || !AdConfig.class.isAssignableFrom(spec.ownerClass)) {
            return null;
        }
        try {
            return (AdConfig) spec.ownerClass.newInstance();
        } catch (Exception e) {
            AdLogger2.logWarning(null, spec.ownerClass.getSimpleName());
            return null;
        }
    }
}
