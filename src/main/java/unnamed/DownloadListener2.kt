package unnamed

/**
 * The end of a group of downloads, by the group's id. Listeners override [onDownloadSucceeded]
 * and [onDownloadFailed]; the downloaders call the other names, which hand on to them.
 */
interface DownloadListener2 {
    fun onDownloadSucceeded(id: Int)
    fun onDownloadFailed(id: Int)

    fun onQueueDone(id: Int) = onDownloadSucceeded(id)
    fun onDownloadComplete(id: Int) = onDownloadSucceeded(id)
    fun onQueueFailed(id: Int) = onDownloadFailed(id)
}
