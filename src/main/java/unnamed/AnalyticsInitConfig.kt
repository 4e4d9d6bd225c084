/*
 * Immutable settings that can only be made through Builder, because the constructor is private.
 */
package unnamed

/** What the app hands to [AnalyticsConfig.init]: server environment, app id, channel, version, secret. */
class AnalyticsInitConfig private constructor(
    val mode: Int,
    val appId: String,
    val channel: String,
    val version: String,
    val secret: String,
) {
    class Builder {
        /**
         * mode starts at 1, so a build without setMode targets production; the strings start
         * empty.
         */
        private var mode = 1
        private var appId = ""
        private var channel = ""
        private var version = ""
        private var secret = ""

        /**
         * Each setter returns the builder, so calls chain up to build.
         */
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setVersion(version: String) = apply { this.version = version }
        fun setSecret(secret: String) = apply { this.secret = secret }
        fun build() = AnalyticsInitConfig(mode, appId, channel, version, secret)
    }
}
