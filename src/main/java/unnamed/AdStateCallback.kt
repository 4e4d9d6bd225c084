/*
 * Receives each AdStateEnum change reported for an interstitial ad.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told each state an interstitial ad goes through. */
interface AdStateCallback {
    fun onStateChanged(ase: AdStateEnum)
}
