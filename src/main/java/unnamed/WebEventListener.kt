/*
 * Two argument-free callbacks that the customer desk page's web content triggers.
 */
package unnamed

/** The customer desk page's two actions, asked for from its web page. */
interface WebEventListener {
    fun onPrimaryAction()

    fun onSecondaryAction()
}
