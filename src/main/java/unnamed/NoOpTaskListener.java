package unnamed;

public class NoOpTaskListener extends DownloadListenerAdapter {
    @Override
    public void onAdded(BaseDownloadTask task) {
    }

    @Override
    public void onProgress(BaseDownloadTask task, int currentBytes, int totalBytes) {
    }

    @Override
    public void onError(BaseDownloadTask task, Throwable ex) {
    }

    @Override
    public void onStarted(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void onTaskUpdate(BaseDownloadTask task, int type, int extra) {
    }

    @Override
    public void onComplete(BaseDownloadTask task) {
    }

    @Override
    public void onCancel(BaseDownloadTask task) {
    }
}
