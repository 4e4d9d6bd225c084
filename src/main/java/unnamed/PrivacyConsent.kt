/*
 * Keeps one SPUtils boolean flag that is false until markShown stores true; after that, isAgreed
 * reports true on every later launch.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * The launch's consent page (the VIP offer shown once after the privacy dialog): whether the
 * user has been through it.
 */
object PrivacyConsent {
    private const val KEY = "privacy_consent_shown"

    fun isAgreed(): Boolean = SPUtils.getInstance().getBoolean(KEY, false)

    fun markShown() = SPUtils.getInstance().put(KEY, true)
}
