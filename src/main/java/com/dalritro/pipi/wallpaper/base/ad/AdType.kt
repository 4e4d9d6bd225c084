/*
 * Four field-less constants, ordinals 0 to 3 in declaration order.
 */
package com.dalritro.pipi.wallpaper.base.ad

/** The ad forms a position shows: rewarded, interstitial, full-screen video, feed. */
enum class AdType {
    MOTIVATIONAL, INSERT, FULL, FLOW
}
