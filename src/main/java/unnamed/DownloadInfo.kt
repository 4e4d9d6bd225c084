/*
 * Mutable record of a download's source URL, target path and file name.
 */
package unnamed

data class DownloadInfo(var downloadUrl: String, var targetFilePath: String, var fileName: String)
