/*
 * A single shared store that needs register to be called first: without a registered downloader,
 * dynamic loads answer at once with an empty list. Parsed sections reach RecordStore
 * asynchronously through putSection, or as an update through save. Files live in the app cache's
 * ad_strategy folder and are named by the MD5 of their key, so getFile, getDownloadFile, remove
 * and markUsed all address the same path for a given key.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * The ad strategy's section store: hands the sections of a catalog to {@link RecordStore}, and
 * keeps the section files loaded on demand (downloaded by the registered {@link AdStrategyManager})
 * in a cache folder, one file a key (a section's label, or the url of a dynamic section).
 */
public class CacheStore2 {

    private static final CacheStore2 INSTANCE = new CacheStore2();

    /**
     * Volatile because register and loadDynamic may run on different threads. loadDynamic reads it
     * into a local once, so a single call uses a single downloader.
     */
    private volatile AdStrategyManager manager;

    public static CacheStore2 getInstance() {
        return INSTANCE;
    }

    /** The manager whose downloader fetches the section files. */
    public void register(Object listener) {
        // Any other object is ignored, and a later manager replaces an earlier one.
        if (listener instanceof AdStrategyManager) {
            manager = (AdStrategyManager) listener;
        }
    }

    public void putSection(Catalog.Section section) {
        // Sections without a label are never stored.
        if (section != null && section.getLabel() != null) {
            RecordStore.saveRecordAsync(section);
        }
    }

    public void loadDynamicArray(JSONArray urls, AdResultCallback<List<Catalog.Section>> callback) {
        List<String> list = new ArrayList<>();
        for (int i = 0; urls != null && i < urls.length(); i++) {
            list.add(urls.optString(i));
        }
        loadDynamic(list, callback);
    }

    /** Downloads (or takes from the cache) each url's section file; hands on the sections read once all are done. */
    public void loadDynamic(List<String> urls, AdResultCallback<List<Catalog.Section>> callback) {
        AdStrategyManager downloader = manager;
        if (urls == null || urls.isEmpty() || downloader == null) {
            callback.onResult(new ArrayList<>());
            return;
        }
        // Downloads may answer on different threads, so results gather in a synchronized list and
        // the countdown is atomic.
        List<Catalog.Section> sections = Collections.synchronizedList(new ArrayList<>());
        // Every answer, success or failure, counts down once, and the one that reaches zero
        // delivers the result. Example: with three urls and one failure, the callback runs after
        // the third reply with at most two sections, in completion order rather than url order. If
        // the downloader never answers a url, the callback never runs.
        AtomicInteger left = new AtomicInteger(urls.size());
        for (String url : urls) {
            String key = toCacheKey(url);
            downloader.fetchData(key, url, new BidCallback<String>() {
                @Override
                public void onSuccess(String path) {
                    Catalog.Section section = readSection(new File(path));
                    if (section != null) {
                        sections.add(section);
                        putSection(section);
                    }
                    done();
                }

                @Override
                public void onFail(String error) {
                    AdLogger2.debug(StringDecoder.decode(""), url + StringDecoder.decode("") + error);
                    done();
                }

                private void done() {
                    if (left.decrementAndGet() == 0) {
                        // Hands over a copy that is detached from the shared synchronized list.
                        callback.onResult(new ArrayList<>(sections));
                    }
                }
            });
        }
    }

    /** A downloaded section file (kept under the key) replaces the stored section of its label. */
    public void save(String cacheKey, String url) {
        File file = getFile(cacheKey);
        Catalog.Section section = file != null ? readSection(file) : null;
        if (section != null) {
            RecordStore.updateRecord(section);
        }
    }

    /** The key a section's file is kept under: its label (or its url). */
    public String toCacheKey(String name) {
        return name;
    }

    private File file(String cacheKey) {
        // The MD5 hex of the key gives every key, urls included, a fixed-length name that is valid
        // in the file system.
        return new File(dir(), EncryptUtils.encryptMD5ToString(cacheKey));
    }

    private File dir() {
        // Created if missing on every call, so a cleared cache folder is recreated before use.
        File dir = new File(SdkContext.getAppContext().getCacheDir(), "ad_strategy");
        dir.mkdirs();
        return dir;
    }

    /** The cached file of the key, or null when there is none. */
    public File getFile(String cacheKey) {
        File file = file(cacheKey);
        // An empty file counts as no file.
        return file.isFile() && file.length() > 0 ? file : null;
    }

    /** Where a download for the key is written. */
    public File getDownloadFile(String cacheKey) {
        // Unlike getFile, this returns the path even when nothing is there yet, so a download
        // lands where getFile later looks.
        return file(cacheKey);
    }

    public void markUsed(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    public void remove(String cacheKey) {
        file(cacheKey).delete();
    }

    private static Catalog.Section readSection(File file) {
        try {
            // Any read or parse failure is logged and becomes null, so callers see only a section
            // or nothing.
            return JSON.parseObject(FileIOUtils.readFile2String(file), Catalog.Section.class);
        } catch (Exception e) {
            AdLogger2.debug(StringDecoder.decode(""), file + StringDecoder.decode("") + e);
            return null;
        }
    }
}
