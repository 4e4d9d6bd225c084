package unnamed

/**
 * A download's progress and end. The downloader calls [onSuccess], [onFailure] and [onProgress];
 * each hands on to the other names that callers override.
 */
interface DownloadCallback2<T> {
    fun onSuccess(t: T) = complete(t)
    fun complete(t: T) {}

    fun onFailure() {
        fail()
        onFail()
    }
    fun fail() {}
    fun onFail() {}

    fun onProgress(current: Int, total: Int) = progress(current, total)
    fun progress(current: Int, total: Int) {}
}
