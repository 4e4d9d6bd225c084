package unnamed

/** The app's start-up state as the ad tracker reads it. */
class ConfigManager private constructor() {

    /** True on the app's first start. */
    val isFirstLaunch: Boolean
        get() = AppSettings.isFirstLaunch()

    companion object {
        private val INSTANCE = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = INSTANCE
    }
}
