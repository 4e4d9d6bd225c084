package unnamed

/** The pay-success dialog's end: [close] when it is dismissed. */
interface PaySuccessCallback {
    fun close()
}
