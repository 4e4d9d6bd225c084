/*
 * Listener contract notified once its data has been refreshed.
 */
package unnamed

interface RefreshCallback : BaseCallback {
    fun onDataRefreshed()
}
