/*
 * The defaults chain down to loadAndShowMotivationalAd, which does nothing, so overriding one name
 * catches calls to every name above it.
 */
package unnamed

/**
 * The "support the author" dialog's answer: [onPlayAd] when the user chooses to watch an ad. The
 * pages override the other names of the same event.
 */
interface ActionCallback {
    fun onPlayAd() = onConfirm()

    fun onConfirm() = onAction()

    fun onAction() = loadAndShowMotivationalAd()

    fun loadAndShowMotivationalAd() {}
}
