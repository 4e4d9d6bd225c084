/*
 * Reads AppSettings.needsAdGate afresh on every call; nothing is cached here.
 */
package unnamed

/** Whether this install's channel is one that the ad gate applies to (AppSettings.needsAdGate). */
object ChannelConfig {
    fun isEnabled(): Boolean = AppSettings.needsAdGate()
}
