/*
 * A single-method callback that receives the avatar download's completion as an integer
 * percentage.
 */
package unnamed

/** Told how far an avatar download has come, in percent. */
interface ProgressListener {
    fun onProgress(progress: Int)
}
