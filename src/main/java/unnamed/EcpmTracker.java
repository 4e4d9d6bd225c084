/*
 * Accumulates per-ad revenue values into a show count and a running total, derives a scaled figure
 * from that total, and saves all three as JSON in an MMKV store so the constructor can restore
 * them. recordLoaderRevenue feeds recordEcpm. When a UserService exists and its login timestamp is
 * more than 86,400,000 ms (24 hours) old, recordEcpm drops the value; otherwise it passes the eCPM
 * to AdRevenueTracker. That tracker's callback runs accumulateRevenue, which updates the state
 * under the write lock and notifies the EcpmCallback when the derived figure changes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EcpmTracker implements AdRevenueCallback {

    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String storageKey = StringDecoder.decode("");
    /**
     * Only the write side is taken, in accumulateRevenue, so concurrent callbacks update the
     * count, the totals and storage one at a time.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = KeyValueStore.getStore(StringDecoder.decode(""));
    private int showCount = 0;
    private BigDecimal accumulatedArpu;
    private BigDecimal accumulatedEcpm;

    /**
     * If nothing is stored, or parsing gives no record, the count stays 0 and both totals start at
     * zero.
     */
    public EcpmTracker() {
        String storedValue =
            this.storage.decodeString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(storedValue)) {
            StatsRecord record = JSON.parseObject(storedValue, StatsRecord.class);
            if (record != null) {
                this.showCount = record.adShowCount;
                // The JSON accumulativeEcpm field feeds accumulatedArpu, and accumulativeArpu
                // feeds accumulatedEcpm; toJson is called with the same crossing, so each value
                // returns to the field it came from.
                this.accumulatedArpu = new BigDecimal(record.accumulativeEcpm);
                this.accumulatedEcpm = new BigDecimal(record.accumulativeArpu);
            }
        }
        if (this.accumulatedArpu == null) {
            this.accumulatedArpu = new BigDecimal(0);
        }
        if (this.accumulatedEcpm == null) {
            this.accumulatedEcpm = new BigDecimal(0);
        }
    }

    /**
     * When no UserService is registered, the age check is skipped and the value is still reported.
     */
    private void recordEcpm(
        String placementId, double ecpm, EcpmCallback ecpmCallback) {
        final UserService userInfoProvider =
            ServiceLocator.getService(UserService.class);
        if (userInfoProvider != null) {
            long lastActiveTime = userInfoProvider.getLoginTimestamp();
            if (System.currentTimeMillis() - lastActiveTime > 86400000L) {
                Logger2.log(
                    LOG_TAG, StringDecoder.decode(""));
                // Stale logins end here, so nothing is counted or stored.
                return;
            }
        }
        // The BigDecimal that the tracker hands back, not the raw ecpm, is what gets accumulated.
        AdRevenueTracker.getInstance().reportEcpm(ecpm,
            bigDecimal -> accumulateRevenue(placementId, userInfoProvider, ecpmCallback,
                bigDecimal));
    }

    private void accumulateRevenue(
        String placementId, UserService userInfoProvider, EcpmCallback ecpmCallback,
        BigDecimal bigDecimal) {
        lock.writeLock().lock();
        try {
            Logger2.log(LOG_TAG, StringDecoder.decode("") + placementId);
            Logger2.log(LOG_TAG, StringDecoder.decode("") + bigDecimal);
            Logger2.log(LOG_TAG,
                StringDecoder.decode("")
                    + this.showCount);
            Logger2
                .log(LOG_TAG,
                    StringDecoder.decode("")
                        + this.accumulatedArpu.toString());
            Logger2
                .log(LOG_TAG,
                    StringDecoder.decode("")
                        + this.accumulatedEcpm.toString());
            // Each call counts one show and adds the reported amount to the running total.
            this.showCount++;
            this.accumulatedArpu = this.accumulatedArpu.add(bigDecimal);
            Logger2.log(LOG_TAG,
                StringDecoder.decode("")
                    + this.showCount);
            Logger2
                .log(LOG_TAG,
                    StringDecoder.decode("")
                        + this.accumulatedArpu.toString());
            // Computes total × 100 / 1000, which is total / 10, kept to 3 decimals and rounded
            // away from zero: 12.34 gives 1.234, while 0.0005 gives 0.00005, rounded up to 0.001.
            BigDecimal divide = this.accumulatedArpu.multiply(BigDecimal.valueOf(100L))
                .divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            Logger2
                .log(LOG_TAG,
                    StringDecoder.decode("") + divide.toString());
            // The callback fires only when a UserService is present, the login is within 24 hours,
            // and the figure differs from the last one; compareTo ignores scale, so 1.230 and 1.23
            // count as equal.
            if (userInfoProvider != null) {
                long lastActiveTime = userInfoProvider.getLoginTimestamp();
                if (System.currentTimeMillis() - lastActiveTime <= 86400000L) {
                    if (divide.compareTo(this.accumulatedEcpm) != 0) {
                        Logger2.log(LOG_TAG,
                            StringDecoder.decode(""));
                        if (ecpmCallback != null) {
                            ecpmCallback.onEcpmChanged(divide.toString());
                        }
                    }
                } else {
                    Logger2.log(LOG_TAG,
                        StringDecoder.decode(""));
                }
            }
            Logger2.log(LOG_TAG,
                StringDecoder.decode(""));
            // The new figure is stored and saved even when no callback fired, so the next
            // comparison is made against it.
            this.accumulatedEcpm = divide;
            String json = StatsRecord.toJson(this.showCount, this.accumulatedArpu.toString(),
                this.accumulatedEcpm.toString());
            this.storage.encode(storageKey, json);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        return 10029;
    }

    @Override
    public void recordLoaderRevenue(
        AdLoader adLoader, EcpmCallback ecpmCallback) {
        recordEcpm(adLoader.getPlacementId(), adLoader.getEcpm(), ecpmCallback);
    }

    @Override
    public void onRevenueChanged(EcpmCallback ecpmCallback) {
    }

    /**
     * JSON shape of the saved state; the JSONField names set the keys, and the totals are kept as
     * strings so the BigDecimal text is saved without loss.
     */
    public static class StatsRecord {

        @JSONField(name = "currentAdShowCount")
        public int adShowCount;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private StatsRecord() {
        }

        public static String toJson(int count, String ecpm, String arpu) {
            StatsRecord record = new StatsRecord();
            record.adShowCount = count;
            record.accumulativeEcpm = ecpm;
            record.accumulativeArpu = arpu;
            String jsonString = JSON.toJSONString(record);
            return jsonString;
        }
    }
}
