/*
 * Limits how many requests of one operation type may be active or finished within a sliding time
 * window. recordRequest marks a package and call pair as active, and releaseRequest moves that
 * pair from the active set to a timestamp queue. checkQuota drops timestamps older than the
 * window, then counts queued plus active entries against the limit. configure must run first with
 * positive values, or the gate stays off, and each check and configure call writes a status string
 * to SettingsStore.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/** 软配额闸：按时间窗口限制请求总量 */
public class RequestQuotaTracker implements QuotaGate {
    /**
     * Window length in seconds; evictExpired converts it to milliseconds, so 60 becomes 60000.
     */
    private int windowSeconds = 0;
    private int maxRequests = 0;
    private Set activeKeys = new HashSet<>();
    /**
     * Release times from elapsedRealtime, appended as requests end, so the oldest entry is always
     * at the head.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    private void evictExpired() {
        Long oldest = timestamps.peekFirst();
        // Stops at the first entry still inside the window, which relies on the queue being in
        // time order.
        while (oldest != null
                && SystemClock.elapsedRealtime() - oldest.longValue() >= windowSeconds * 1000) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
    }

    private String buildKey(String srcPkg, String callId) {
        String result = srcPkg + StringDecoder.decode("") + callId;
        return result;
    }

    @Override
    public int checkQuota(String srcPkg, String operationType, String callId,
            boolean bypassLimits, boolean needWindowCheck) {
        if (!enabled) {
            return 0;
        }
        if (!StringDecoder.decode("").equals(operationType)) {
            return 0;
        }
        boolean isSystemOrLocal = bypassLimits;
        if (isSystemOrLocal) {
            return 0;
        }
        // 先清理窗口
        evictExpired();
        // Active and recently finished requests both count; for example, 3 queued plus 2 active
        // against a limit of 5 gives 5 >= 5, so the request is refused with code 6.
        int total = timestamps.size() + activeKeys.size();
        StringBuffer debugBuffer =
                new StringBuffer(StringDecoder.decode(""));
        debugBuffer.append(srcPkg);
        debugBuffer.append(StringDecoder
                .decode(""));
        debugBuffer.append(timestamps.size());
        debugBuffer.append(StringDecoder
                .decode(""));
        debugBuffer.append(StringDecoder
                .decode(""));
        debugBuffer.append(activeKeys.size());
        debugBuffer.append(StringDecoder
                .decode(""));
        if (total >= maxRequests) {
            StringBuffer appended = debugBuffer
                    .append(StringDecoder.decode(""));
            SettingsStore.getInstance().put(
                    StringDecoder.decode(""),
                    appended.toString());
            return 6;
        }
        SettingsStore.getInstance().put(
                StringDecoder.decode(""),
                debugBuffer.toString());
        return 0;
    }

    public void configure(int windowSeconds, int maxRequests) {
        this.windowSeconds = windowSeconds;
        this.maxRequests = maxRequests;
        this.enabled = (windowSeconds > 0 && maxRequests > 0);
        SettingsStore.getInstance().put(
                StringDecoder.decode(""),
                new StringBuilder()
                        .append(StringDecoder
                                .decode(""))
                        .append(windowSeconds).append(StringDecoder
                                .decode(""))
                        .append(maxRequests).append(StringDecoder
                                .decode(""))
                        .append(StringDecoder
                                .decode(enabled ? "" : ""))
                        .append(StringDecoder
                                .decode(""))
                        .toString());
    }

    @Override
    public void recordRequest(String srcPkg, String callId, String operationType) {
        if (!enabled) {
            return;
        }
        if (!StringDecoder.decode("").equals(operationType)) {
            return;
        }
        activeKeys.add(buildKey(srcPkg, callId));
    }

    @Override
    public void releaseRequest(String srcPkg, String callId, String operationType,
            int ignoredCode, String ignoredPkg) {
        if (!enabled) {
            return;
        }
        if (!StringDecoder.decode("").equals(operationType)) {
            return;
        }
        String key = buildKey(srcPkg, callId);
        // Only a recorded pair gets a timestamp, so a release with no matching record, or a second
        // release, leaves the count unchanged.
        if (activeKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }
}
