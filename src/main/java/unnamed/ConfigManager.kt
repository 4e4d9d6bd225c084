/*
 * A singleton created eagerly by its companion that holds no state, so each answer is read afresh
 * per call. isFirstLaunch comes from AppSettings. The consent comes from the default SPUtils store
 * and counts as not given until its flag is stored as true.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's start-up state as the ad tracker and the SDK's event reporter read it. */
class ConfigManager private constructor() {

    /** True on the app's first start. */
    val isFirstLaunch: Boolean
        get() = AppSettings.isFirstLaunch()

    /**
     * Before the user accepts the privacy policy the SDK collects and sends nothing (its events
     * wait): the consent that PrivacyDialog stores.
     */
    fun isOfflineMode(): Boolean = !SPUtils.getInstance().getBoolean("privacy_agreed", false)

    companion object {
        private val INSTANCE = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = INSTANCE
    }
}
