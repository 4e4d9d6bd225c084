/*
 * Being a fun interface, it lets Kotlin callers pass a lambda for onOpen.
 */
package unnamed

/** The auto-renewal dialog's answer: [onOpen] when the user turns auto-renewal on. */
fun interface OpenAutoRenewalCallback {
    fun onOpen()
}
