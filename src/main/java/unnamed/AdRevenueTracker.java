/*
 * A singleton that keeps a per-day running total of ad revenue and a value derived from it, held
 * in memory and saved as JSON in an MMKV store. On construction it restores the previous totals
 * from the store. recordLoaderRevenue takes a loader's ad type and revenue and passes them through
 * reportEcpm into accumulateRevenue. Under the write lock, accumulateRevenue resets the counts
 * when the last update was not today, adds the revenue and recomputes the value. It may notify an
 * EcpmCallback and then writes the snapshot back. getEcpm exposes the last computed value.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// 收入跟踪器（单例，线程安全）
public class AdRevenueTracker implements AdRevenueCallback {
    // 日志标签
    private static final String LOG_TAG = StringDecoder.decode("");

    // 存储关键字段
    private static final String KEY_TOTAL_ECPM = StringDecoder.decode("");
    private static final String KEY_DATE = StringDecoder.decode("");
    private static final String KEY_CACHE = StringDecoder.decode("");

    // 读写锁（保证线程安全）
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 日期格式化工具
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());

    // 本地存储
    private final MMKV store = KeyValueStore.open(StringDecoder.decode(""));

    // 收入监听器
    public interface RevenueListener {
        void onRevenue(BigDecimal accumulativeEcpm);
    }

    // 缓存的收入数据模型
    public static class CachedRevenue {
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        private CachedRevenue() {}

        /**
         * Builds a snapshot with the four given values and returns it as a fastjson string. The
         * JSON keys come from the JSONField names, not from the Java field names.
         */
        public static String serialize(int adShowCount, String accumulativeEcpm,
                                       String accumulativeArpu, String cacheDayArpu) {
            CachedRevenue revenue = new CachedRevenue();
            revenue.adShowCount = adShowCount;
            revenue.accumulativeEcpm = accumulativeEcpm;
            revenue.accumulativeArpu = accumulativeArpu;
            revenue.cacheDayArpu = cacheDayArpu;
            String ret = JSON.toJSONString(revenue);
            return ret;
        }
    }

    // ==================== 单例 ====================
    private AdRevenueTracker() {
        // 从本地存储恢复
        String cacheStr = store.getString(StringDecoder.decode(""), null);
        // The snapshot's accumulativeEcpm field holds the running total, and its accumulativeArpu
        // field holds the derived value, which is why they load into totalRevenue and ecpm
        // respectively.
        if (!TextUtils.isEmpty(cacheStr)) {
            CachedRevenue cache = JSON.parseObject(cacheStr, CachedRevenue.class);
            if (cache != null) {
                adShowCount = cache.adShowCount;
                totalRevenue = new BigDecimal(cache.accumulativeEcpm);
                ecpm = new BigDecimal(cache.accumulativeArpu);
                lastUpdateDate = cache.cacheDayArpu;
            }
        }
        // When nothing was cached or parsing gave null, both amounts start at zero. adShowCount
        // stays 0 from its field initializer, which runs before this constructor body.
        if (totalRevenue == null) totalRevenue = new BigDecimal(0);
        if (ecpm == null) ecpm = new BigDecimal(0);
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, and class
         * initialization makes that creation happen once across threads.
         */
        private static final AdRevenueTracker INSTANCE = new AdRevenueTracker();

        private InstanceHolder() {}

        public static AdRevenueTracker getInstance() {
            AdRevenueTracker ret = INSTANCE;
            return ret;
        }
    }

    public static AdRevenueTracker getInstance() {
        AdRevenueTracker ret = InstanceHolder.getInstance();
        return ret;
    }

    // ==================== 内存字段 ====================
    private int adShowCount = 0;
    private BigDecimal totalRevenue;
    private BigDecimal ecpm;
    private String lastUpdateDate;

    // ==================== 核心逻辑 ====================
    private void recordRevenue(String adType, double revenue, EcpmCallback callback) {
        // reportEcpm wraps the double and calls the listener synchronously. So accumulation
        // happens on the caller's thread before recordLoaderRevenue returns.
        reportEcpm(revenue, income -> accumulateRevenue(adType, callback, income));
    }

    /**
     * Returns true when no date is stored yet, in which case it records today's date, or when the
     * stored date equals today's formatted date. Otherwise it returns false and leaves the store
     * untouched.
     */
    private boolean checkAndInitDate() {
        String storeDate = store.getString(KEY_DATE, null);
        boolean ret;
        if (TextUtils.isEmpty(storeDate)) {
            store.putString(KEY_DATE, dateFormat.format(System.currentTimeMillis()));
            ret = true;
        } else {
            ret = storeDate.equals(dateFormat.format(System.currentTimeMillis()));
        }
        return ret;
    }

    private void accumulateRevenue(String adType, EcpmCallback callback, BigDecimal revenue) {
        // The write lock covers the whole read-reset-add-persist sequence, so concurrent
        // recordings cannot lose an increment or save a mixed snapshot.
        lock.writeLock().lock();
        try {
            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + adType);
            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + revenue);

            // 缓存不是今天的数据时重新统计
            if (!isToday(lastUpdateDate)) {
                // A new day, or no recorded day, starts counting from scratch before this revenue
                // is added.
                adShowCount = 0;
                totalRevenue = new BigDecimal(0);
                ecpm = new BigDecimal(0);
            }

            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + adShowCount);
            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + totalRevenue.toString());
            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + ecpm.toString());

            adShowCount++;
            totalRevenue = totalRevenue.add(revenue);

            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + adShowCount);
            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + totalRevenue.toString());

            // The value is totalRevenue × 100 / 1000, kept to 3 decimals and rounded away from
            // zero. For example, a total of 12.345 gives 1234.5 / 1000 = 1.2345, which becomes
            // 1.235.
            BigDecimal newEcpm = totalRevenue.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);

            AdLogger2.log(LOG_TAG, StringDecoder.decode("") + newEcpm.toString());

            // The callback fires only when the date check passes and the new value differs from
            // the previous one by compareTo. So 1.2 and 1.200 count as equal and fire nothing.
            if (checkAndInitDate()) {
                AdLogger2.log(LOG_TAG, StringDecoder.decode(""));
                if (newEcpm.compareTo(ecpm) != 0) {
                    AdLogger2.log(LOG_TAG, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onEcpmUpdated(newEcpm.toString());
                    }
                }
            } else {
                AdLogger2.log(LOG_TAG, StringDecoder.decode(""));
            }

            AdLogger2.log(LOG_TAG, StringDecoder.decode(""));
            // The new value is stored whether or not the callback fired. Stamping today's date
            // here lets the next call's isToday check keep accumulating instead of resetting.
            ecpm = newEcpm;
            lastUpdateDate = dateFormat.format(System.currentTimeMillis());

            String json = CachedRevenue.serialize(
                    adShowCount, totalRevenue.toString(), ecpm.toString(), lastUpdateDate);
            store.putString(KEY_CACHE, json);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isToday(String date) {
        boolean ret;
        if (TextUtils.isEmpty(date)) {
            ret = false;
        } else {
            ret = date.equals(dateFormat.format(System.currentTimeMillis()));
        }
        return ret;
    }

    // ==================== 接口实现 ====================
    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void recordLoaderRevenue(AdLoader loader, EcpmCallback callback) {
        // A null loader is ignored, so no count, revenue or callback is produced.
        if (loader == null) {
            return;
        }
        recordRevenue(loader.getAdType(), loader.getRevenue(), callback);
    }

    public void reportEcpm(double revenue, RevenueListener listener) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
        // the binary expansion that new BigDecimal(double) would give.
        listener.onRevenue(BigDecimal.valueOf(revenue));
    }

    @Override
    public void onRevenueChanged(EcpmCallback callback) {
    }

    public BigDecimal getEcpm() {
        // Returns the value from the latest accumulation, or the restored or zero value if nothing
        // has been recorded since construction.
        BigDecimal ret = ecpm;
        return ret;
    }
}
