package unnamed

/** The pay-failed dialog's choices: pay again ([onOpen], which the handlers name [onKeepPaying]) or [close]. */
interface PayFailedDetainCallback {
    fun onOpen() = onKeepPaying()
    fun onKeepPaying()
    fun close()
}
