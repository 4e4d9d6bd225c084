package unnamed

/** The pay-confirm dialog's answer: [onConfirm] when the user confirms. */
interface PayConfirmCallback {
    fun onConfirm()
}
