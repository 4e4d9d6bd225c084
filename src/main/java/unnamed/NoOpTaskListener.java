/*
 * A download listener whose added, progress, error, started, update, complete and cancel callbacks
 * all do nothing, so subclasses override only what they need.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class NoOpTaskListener extends DownloadListenerAdapter {
    public void onAdded(BaseDownloadTask task) {
    }

    public void onProgress(BaseDownloadTask task, int currentBytes, int totalBytes) {
    }

    public void onError(BaseDownloadTask task, Throwable ex) {
    }

    public void onStarted(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void onTaskUpdate(BaseDownloadTask task, int type, int extra) {
    }

    public void onComplete(BaseDownloadTask task) {
    }

    public void onCancel(BaseDownloadTask task) {
    }
}
