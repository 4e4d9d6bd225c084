/*
 * Keeps a map from ad id to its show controller, and any entry in the map blocks further
 * full-screen and interstitial starts. recordShow and recordClosed must be paired for each ad id,
 * or the limit stays reached until initialize clears the map. The container helpers all build a
 * fresh AdContainer around the view they are given.
 */
package unnamed

import android.view.ViewGroup

/**
 * Keeps the full-screen, interstitial and rewarded ads that are on screen: while one shows, no
 * other full-screen or interstitial ad starts ([isLimitReached]). It also wraps a row's ad slot
 * into the [AdContainer] that a feed ad is shown in.
 */
object AdRecorder {
    /**
     * LinkedHashMap is not thread-safe, so every access locks on the map itself. Recording the
     * same id twice keeps one entry, and one close of that id removes it.
     */
    private val showing = LinkedHashMap<String, AdShowController>()

    /** Forgets every ad on record (at the app's start). */
    @JvmStatic
    fun initialize() = synchronized(showing) { showing.clear() }

    @JvmStatic
    fun isLimitReached(): Boolean = synchronized(showing) { showing.isNotEmpty() }

    @JvmStatic
    fun recordShow(adId: String, controller: AdShowController) {
        synchronized(showing) { showing[adId] = controller }
    }

    @JvmStatic
    fun recordClosed(adId: String) {
        synchronized(showing) { showing.remove(adId) }
    }

    /** The ad container for the slot [view]. */
    @JvmStatic
    fun createAdContainer(view: ViewGroup): AdContainer = AdContainer().apply { setView(view) }

    @JvmStatic fun recordAd(view: ViewGroup) = createAdContainer(view)
    @JvmStatic fun wrapContainer(view: ViewGroup) = createAdContainer(view)
    @JvmStatic fun recordView(view: ViewGroup) = createAdContainer(view)
}
