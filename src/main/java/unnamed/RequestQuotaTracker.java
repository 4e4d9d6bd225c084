package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/** 软配额闸：按时间窗口限制请求总量 */
public class RequestQuotaTracker implements QuotaGate {
    private int windowSeconds = 0;
    private int maxRequests = 0;
    private Set activeKeys = new HashSet<>();
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    private void evictExpired() {
        long startTime = System.currentTimeMillis();
        Long oldest = timestamps.peekFirst();
        while (oldest != null
                && SystemClock.elapsedRealtime() - oldest.longValue() >= windowSeconds * 1000) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041464L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    private String buildKey(String srcPkg, String callId) {
        long startTime = System.currentTimeMillis();
        String result = srcPkg + StringDecoder.decode("") + callId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041464L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public int checkQuota(String srcPkg, String operationType, String callId,
            boolean bypassLimits, boolean needWindowCheck) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime0 = System.currentTimeMillis();
            if (endTime0 - startTime > 1758610041464L) {
                System.out.println((endTime0 - startTime) + "");
            }
            return 0;
        }
        if (!StringDecoder.decode("").equals(operationType)) {
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime > 1758610041464L) {
                System.out.println((endTime1 - startTime) + "");
            }
            return 0;
        }
        boolean isSystemOrLocal = bypassLimits;
        if (isSystemOrLocal) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2 - startTime > 1758610041464L) {
                System.out.println((endTime2 - startTime) + "");
            }
            return 0;
        }
        // 先清理窗口
        evictExpired();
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
            long endTime3 = System.currentTimeMillis();
            if (endTime3 - startTime > 1758610041464L) {
                System.out.println((endTime3 - startTime) + "");
            }
            return 6;
        }
        SettingsStore.getInstance().put(
                StringDecoder.decode(""),
                debugBuffer.toString());
        long endTime4 = System.currentTimeMillis();
        if (endTime4 - startTime > 1758610041464L) {
            System.out.println((endTime4 - startTime) + "");
        }
        return 0;
    }

    public void configure(int windowSeconds, int maxRequests) {
        long startTime = System.currentTimeMillis();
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
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041464L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void recordRequest(String srcPkg, String callId, String operationType) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime0 = System.currentTimeMillis();
            if (endTime0 - startTime > 1758610041464L) {
                System.out.println((endTime0 - startTime) + "");
            }
            return;
        }
        if (!StringDecoder.decode("").equals(operationType)) {
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime > 1758610041464L) {
                System.out.println((endTime1 - startTime) + "");
            }
            return;
        }
        activeKeys.add(buildKey(srcPkg, callId));
        long endTime2 = System.currentTimeMillis();
        if (endTime2 - startTime > 1758610041464L) {
            System.out.println((endTime2 - startTime) + "");
        }
    }

    @Override
    public void releaseRequest(String srcPkg, String callId, String operationType,
            int ignoredCode, String ignoredPkg) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime0 = System.currentTimeMillis();
            if (endTime0 - startTime > 1758610041464L) {
                System.out.println((endTime0 - startTime) + "");
            }
            return;
        }
        if (!StringDecoder.decode("").equals(operationType)) {
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime > 1758610041464L) {
                System.out.println((endTime1 - startTime) + "");
            }
            return;
        }
        String key = buildKey(srcPkg, callId);
        if (activeKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
        long endTime2 = System.currentTimeMillis();
        if (endTime2 - startTime > 1758610041464L) {
            System.out.println((endTime2 - startTime) + "");
        }
    }
}
