/*
 * Interface through which a download reports failures, errors, retry decisions, progress and
 * completion.
 */
package unnamed;

/**
 * 下载回调接口。
 */
public interface DownloadCallback {
    void onFailure(Exception e);
    void onError(Exception e);
    boolean onRetry(Exception e);
    void onProgress(long downloaded);
    void onProgressDetail(DownloadTask source, long downloaded, long total);
    void onComplete();
}
