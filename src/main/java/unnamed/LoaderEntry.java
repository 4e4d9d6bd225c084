/*
 * Wraps an AdLoader with a load timestamp from SystemClock.elapsedRealtime, then uses that stamp
 * to decide expiry and sort order. wrap stamps the current time, while wrapAt takes a
 * caller-supplied time. isTimedOut rebuilds an entry from the loader's cache time and runs
 * checkTimeUp on it. checkTimeUp picks a timeout by freshness and can let an expired fresh loader
 * live on until its own expire minutes, if an account allows revival. compareEntries orders
 * entries by load category, weight, stale level and priority.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 广告加载器的排序条目
 */
public class LoaderEntry implements Comparable {

    public final AdLoader loader;
    /**
     * Measured on the elapsedRealtime clock, which checkTimeUp and getRemainingTime also read, so
     * any time passed to wrapAt must use that same clock.
     */
    private final long loadTime;
    private boolean paused;
    private final String tag;

    private LoaderEntry(AdLoader loader, long time) {
        this.loader = loader;
        this.loadTime = time;
        // Building an entry writes its time back into the loader, so even the temporary entry
        // inside isTimedOut changes the loader's entry time.
        loader.setEntryTime(time);
        this.paused = false;
        this.tag = StringDecoder.decode("") + loader.getPositionId();
    }

    /**
     * 基于当前时间创建条目
     */
    public static LoaderEntry wrap(AdLoader loader) {
        LoaderEntry re = wrapAt(loader, SystemClock.elapsedRealtime());
        return re;
    }
    public static boolean isTimedOut(AdLoader loader){
        // A null loader or a cache time of 0 counts as not timed out, and no entry is built for
        // it.
        if(loader==null||loader.getCacheTime()==0){
            return false;
        }
        boolean re = wrapAt(loader, loader.getCacheTime()).checkTimeUp();
        return re;
    }
    /**
     * 基于指定时间创建条目
     */
    public static LoaderEntry wrapAt(AdLoader loader, long time) {
        LoaderEntry le = new LoaderEntry(loader, time);
        return le;
    }

    //新鲜度：陈旧度为0时视为新鲜
    private boolean isFresh(AdLoader al){
        // Only stale level 0 counts as fresh; a null loader is never fresh.
        boolean re = al != null && al.getStaleLevel() == 0;
        return re;
    }

    @Override
    public int compareTo(Object other) {
        // The raw Comparable forces a cast here, so comparing against anything other than a
        // LoaderEntry throws ClassCastException.
        int compare = compareEntries((LoaderEntry) other);
        return compare;
    }

    @Override
    public String toString() {
        String re = StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getStaleLevel() + StringDecoder.decode("") + loader.getPriority() + StringDecoder.decode("") +
                loader.getSourceName() + StringDecoder.decode("") + loader.getAdInfo().getAdType() + StringDecoder.decode("") + loader.getWeight() + StringDecoder.decode("") +
                loader.getStatus() + '}' + "" + StringDecoder.decode("") + (loader.getAccount() == null ? "" : loader.getAccount().getPositionTag()) + "" + StringDecoder.decode("") + "";
        return re;
    }

    /**
     * 检查条目是否已超时
     */
    public boolean checkTimeUp() {
        boolean isFresh = isFresh(loader);
        int timeout = 0;
        if(isFresh){
            // A fresh loader uses the configured fresh timeout only when the setting is on and a
            // config exists; otherwise it falls back to the loader's expire minutes, like a stale
            // one.
            if (LoaderSettings.getInstance().isFreshTimeoutEnabled()&&FreshTimeoutConfig.getConfig()!=null) {
                    timeout =  FreshTimeoutConfig.getConfig().timeoutMinutes;
            }else{
                timeout=loader.getExpireMinutes();
            }
        }else{
            timeout=loader.getExpireMinutes();
        }
        long elapsed = SystemClock.elapsedRealtime() - loadTime;
        // Example: loaded at 1,000,000 ms and checked at 1,300,000 gives 300,000 ms elapsed, so a
        // 5-minute timeout (300,000 ms) is just reached. A timeout of 0 times out at once.
        boolean re = elapsed >= TimeUnit.MINUTES.toMillis(timeout);
        Logger2.logWithLevel(tag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + Integer.toHexString(hashCode()) + StringDecoder.decode("") + isFresh + StringDecoder.decode("") + elapsed / 1000 + StringDecoder.decode("") + timeout + StringDecoder.decode(""), 2);
        Account account = loader.getAccount();
        // Revival is tried only for fresh entries that have passed the fresh timeout; stale ones
        // expire directly.
        if (re && isFresh) {//新鲜且超时时，尝试复活
            boolean canRevive = false;
            // If there is no account, or it is in any of these states, only the preferred account
            // is asked. Otherwise the preferred account is asked first and the current account
            // second.
            if ((account == null || account.canShow() || account.isTimedOut() || account.isFlag1024() || account.isClicked() || account.isClosed() || account.isInvalid())) {
                if (loader.getPreferredAccount() != null) {
                    canRevive = loader.getPreferredAccount().canRevive(loader);
                }
                Logger2.logWithLevel(tag, StringDecoder.decode("") + canRevive, 2);
            } else {//优先使用首选账户，否则回退到当前账户
                if (loader.getPreferredAccount() != null) {
                    canRevive = loader.getPreferredAccount().canRevive(loader);
                } else if (loader.getAccount() != null) {
                    canRevive = loader.getAccount().canRevive(loader);
                }
                Logger2.logWithLevel(tag, StringDecoder.decode("") + canRevive, 2);
            }
            if(canRevive){
                int expireMinutes = loader.getExpireMinutes();
                // A revived loader is re-judged against its own expire minutes, so it lives on
                // only until that longer limit also passes.
                re = elapsed >= TimeUnit.MINUTES.toMillis(expireMinutes);
                Logger2.log(tag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + expireMinutes + StringDecoder.decode("") + re);
            }else{
                Logger2.log(tag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + timeout + StringDecoder.decode(""));
            }
        }else if(re){
            Logger2.log(tag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + timeout + StringDecoder.decode(""));
        }
        return  re;
    }



    /**
     * 剩余时间（毫秒）
     */
    public long getRemainingTime() {
        long elapsed = SystemClock.elapsedRealtime() - loadTime;
        // Always based on expire minutes, whatever the freshness, and clamped to 0. The 60L keeps
        // the sum in long; for example, 30 minutes with 10 elapsed leaves 1,200,000 ms.
        long re = Math.max(0, loader.getExpireMinutes() * 60L * 1000 - elapsed);
        return re;
    }

    //region Getter/Setter
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getLoadTime() {
        long re = loadTime;
        return re;
    }

    public boolean isPaused() {
        boolean re = paused;
        return re;
    }
    //endregion

    /**
     * 实体比较逻辑
     */
    public int compareEntries(LoaderEntry other) {
        final AdLoader thisLoader = this.loader;
        final AdLoader otherLoader = other.loader;

        // 相同引用直接返回0
        if (thisLoader == otherLoader) {
            return 0;
        }
        // Both in the same load category: higher weight comes first, and equal weights go to the
        // earlier load time, with equal times giving -1.
        if ((thisLoader.isPreload() && otherLoader.isPreload()) ||
                (thisLoader.isNormalLoad() && otherLoader.isNormalLoad()) ||
                (thisLoader.isNoAdMarker() && otherLoader.isNoAdMarker())) {//同类广告按权重排序，权重相同时按加载时间
            if (thisLoader.getWeight() > otherLoader.getWeight()) {
                return -1;
            } else if (thisLoader.getWeight() < otherLoader.getWeight()) {
                return 1;
            } else {
                int re= this.loadTime <= other.getLoadTime() ? -1 : 1;
                return re;
            }
        } else {
            // 都不新鲜时：按陈旧度、优先级、哈希值排序
            if(!isFresh(thisLoader)&&!isFresh(otherLoader)){
                if (thisLoader.getStaleLevel() < otherLoader.getStaleLevel()) {
                    return -1;
                } else if (thisLoader.getStaleLevel() > otherLoader.getStaleLevel()) {
                    return 1;
                }
                if (thisLoader.getPriority() < otherLoader.getPriority()) {
                    return -1;
                } else if (thisLoader.getPriority() > otherLoader.getPriority()) {
                    return 1;
                }
                int re = Integer.compare(thisLoader.hashCode(), otherLoader.hashCode());
                return re;
            }else { //至少一方新鲜时按权重排序
                // Mixed categories with at least one fresh side: higher weight first, and equal
                // weights give -1.
                int re = thisLoader.getWeight() >= otherLoader.getWeight() ? -1 : 1;
                return re;
            }
        }
    }
}
