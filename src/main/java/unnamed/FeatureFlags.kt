package unnamed

/**
 * Gives default answers for feature flag queries: all of them return false except isReadOnly, and
 * FeatureFlagsDefault keeps every default.
 */
interface FeatureFlags {
    fun isSupported(): Boolean { return false }
    fun isDefaultEnabled(): Boolean { return false }
    fun isHidden(): Boolean { return false }
    fun isReadOnly(): Boolean { return true }
    fun isDirty(): Boolean { return false }
    fun isCached(): Boolean { return false }
    object FeatureFlagsDefault : FeatureFlags
}
