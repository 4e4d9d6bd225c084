/*
 * Downloads remote content into a local cache keyed by a string and reports the local file path
 * through a callback. load answers at once from the cache when the file exists; otherwise it
 * starts a download unless the same key is already pending. prefetch downloads in the background
 * and allows at most one attempt per key in each five-minute window. Both paths add the key to the
 * shared inProgress set before the request and remove it in the success and failure callbacks, so
 * a key is blocked only while its request is pending. download runs an asynchronous OkHttp call,
 * so results arrive on OkHttp's threads.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadManager2 {

    private final CacheStore2 cache;
    /**
     * Keys with a pending download; the set is synchronized because OkHttp callback threads remove
     * entries while callers add and check them.
     */
    private final Set<String> inProgress;

    public DownloadManager2(CacheStore2 cacheStore) {
        this.cache = cacheStore;
        inProgress = Collections.synchronizedSet(new HashSet<>());
        lastAttempt = new HashMap<>();
    }
    private final Map<String, Long> lastAttempt; // 记录每个 cacheKey 上次尝试下载的时间
    public static final int TIMEOUT_MILLIS = 5 * 60 * 1000; // 同一 cacheKey 两次预下载之间的最短间隔（5分钟）

    /**
     * A cache hit calls back synchronously with the absolute path; a miss for a key that is
     * already downloading only logs, and this caller's callback is never invoked.
     */
    public void load(String cacheKey, String adm, BidCallback<String> callback) {
        File file = this.cache.getFile(cacheKey);
        if (file != null) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            callback.onSuccess(file.getAbsolutePath());
        } else {
            if (this.inProgress.contains(cacheKey)) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            } else {
                // The key is marked before the request is issued, so a second load arriving during
                // the download is caught by the contains check above.
                this.inProgress.add(cacheKey);
                this.download(cacheKey, adm, new BidCallback<String>() {
                    @Override
                    public void onSuccess(String path) {
                        // The key is removed before the caller is notified, so a load made from
                        // inside the caller's callback sees the key as free again.
                        DownloadManager2.getInProgress(DownloadManager2.this).remove(cacheKey);
                        if (callback != null) {
                            callback.onSuccess(path);
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        DownloadManager2.getInProgress(DownloadManager2.this).remove(cacheKey);
                        if (callback != null) {
                            callback.onFail(error);
                        }

                    }
                });
            }

        }
    }

    /**
     * adm is used as the request URL for a GET; connection-level failures reach onFail with the
     * IOException message.
     */
    private void download(String cacheKey, String adm, BidCallback<String> callback) {
        NetworkHelper.getClient().newCall(
                        new Request.Builder()
                                .url(adm)
                                .build()
                )
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The target file comes from the cache's getDownloadFile rather than
                        // getFile, so the write goes to the location the cache hands out for new
                        // downloads.
                        File file = DownloadManager2.getCache(DownloadManager2.this).getDownloadFile(cacheKey);
                        AdLogger2.debug(StringDecoder.decode(""),
                                Thread.currentThread().getName() + StringDecoder.decode("") + file.getAbsolutePath());

                        BufferedSink sink = null;
                        boolean success = false;
                        String message = null;
                        try {
                            // A non-2xx status closes the response and throws an IOException whose
                            // message is the status code, so a 404 is reported as the decoded
                            // prefix followed by "404".
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException(String.valueOf(response.code()));
                            }
                            sink = Okio.buffer(Okio.sink(file));
                            // writeAll drains the whole response body into the file before the
                            // sink is closed.
                            sink.writeAll(response.body().source());
                            sink.close();
                            success = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            message = ex.getMessage();
                            // A non-null sink means the file was opened for writing, so partial
                            // content is deleted; an HTTP error status throws before the sink
                            // exists and leaves the file alone.
                            if (sink != null) {
                                file.delete();
                            }
                        } finally {
                            if (sink != null) {
                                sink.close();
                            }
                        }

                        // The result is reported once, after the try block; success is set only
                        // after writeAll and the first close both completed.
                        if (callback != null) {
                            if (success) {
                                callback.onSuccess(file.getAbsolutePath());
                            } else {
                                callback.onFail(StringDecoder.decode("") + message);
                            }
                        }
                    }
                });
    }

    /**
     * Static accessor that the anonymous callbacks use to reach the private cache field.
     */
    public static CacheStore2 getCache(DownloadManager2 downloadManager2) {
        return downloadManager2.cache;
    }

    /**
     * Returns the live in-progress set as a raw type, so callers that remove keys change this
     * manager's state directly.
     */
    public static Set getInProgress(DownloadManager2 downloadManager2) {
        return downloadManager2.inProgress;
    }

    /**
     * Fire-and-forget: the caller gets no result, and the callback only clears the in-progress
     * mark.
     */
    public void prefetch(String cacheKey, String adm) {
        // 正在下载，直接跳过
        if (this.inProgress.contains(cacheKey)) {
            return;
        }

        // 检查是否超过5分钟
        Long lastTry = lastAttempt.get(cacheKey);
        // A key never tried counts as tried at time zero, so its first prefetch always passes; a
        // key tried at 1,000,000 ms is skipped at 1,200,000 (gap 200,000 < 300,000) and allowed at
        // 1,300,000.
        long lastTryTime = lastTry != null ? lastTry : 0L;
        long now = System.currentTimeMillis();
        if (now - lastTryTime < TIMEOUT_MILLIS) {
            return;
        }

        // 本次允许执行 -> 更新尝试时间
        lastAttempt.put(cacheKey, now);

        // 标记为进行中
        inProgress.add(cacheKey);

        // An existing cached file is passed to markUsed, and the download below still runs either
        // way.
        File file = cache.getFile(cacheKey);
        if (file != null) {
            cache.markUsed(file);
        }

        // 下载
        download(cacheKey, adm, new BidCallback<String>() {
            @Override
            public void onSuccess(String path) {
                DownloadManager2.getInProgress(DownloadManager2.this).remove(cacheKey);
            }

            @Override
            public void onFail(String error) {
                DownloadManager2.getInProgress(DownloadManager2.this).remove(cacheKey);
            }
        });
    }
}
