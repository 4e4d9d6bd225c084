/*
 * Reports the subscription outcome; onCancel defaults to onKyOpened.
 */
package unnamed

/** How the ringtone subscription ended: it succeeded, failed, or was already open. */
interface KuYinCallback {
    fun success()

    fun fail()

    fun onCancel() = onKyOpened()

    fun onKyOpened()
}
