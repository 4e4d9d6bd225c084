/*
 * Records the time of the last show and tells whether the configured gap since then has not yet
 * passed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * Spaces the full-screen ads that come on a return to the app: after one has shown, no other
 * full-screen or interstitial ad (short of those that bypass the limit) shows before the
 * configured interval ([com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean.mainActivtyAdInterval],
 * minutes) has passed.
 */
object AdFrequencyLimiter {
    private var lastShowMillis = 0L

    @JvmStatic
    fun recordShow() {
        lastShowMillis = System.currentTimeMillis()
    }

    @JvmStatic
    fun isLimited(): Boolean {
        // Nothing has been shown yet, so nothing is limited.
        if (lastShowMillis == 0L) return false
        // Converts minutes to milliseconds and uses 30 when the value is null: with 30, a show at
        // time t limits until t + 1,800,000 ms.
        val intervalMillis = (AdManager.adConfig?.mainActivtyAdInterval ?: 30) * 60_000L
        return System.currentTimeMillis() - lastShowMillis < intervalMillis
    }
}
