/*
 * Keeps the position now showing in memory and counts finished videos per position in private
 * preferences, under "complete_" followed by the position id. Callers record the show first and
 * the finish after it; the remaining methods only forward to these two.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全屏/激励视频的播放记录：记下正在展示的广告位，视频播完时给该广告位的完播次数加一。
 */
public class AdTracker {

    private static final String PREFS_NAME = "ad_tracker";
    private static final String KEY_COMPLETE_PREFIX = "complete_";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built tracker to
     * other threads.
     */
    private static volatile AdTracker instance;

    private final SharedPreferences prefs;
    private String showingPositionId = "";

    private AdTracker(Context context) {
        // The application context is kept, so the singleton holds no activity. Only the first
        // caller's context is ever used.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AdTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker(context);
                }
            }
        }
        return instance;
    }

    public static AdTracker getTracker(Context context) {
        return getInstance(context);
    }

    /** 记下正在展示的广告位。 */
    public synchronized void recordAdShow(String positionId) {
        // A null id is stored as the empty id.
        showingPositionId = positionId == null ? "" : positionId;
    }

    public void setContainerId(String positionId) {
        recordAdShow(positionId);
    }

    public void trackShow(String positionId) {
        recordAdShow(positionId);
    }

    public void trackValue(String positionId) {
        recordAdShow(positionId);
    }

    /** 视频播完：给正在展示的广告位的完播次数加一。 */
    public synchronized void recordVideoFinish() {
        // Example: after recordAdShow("p1"), two finishes leave complete_p1 at 2. A finish with no
        // show recorded is counted under the bare prefix.
        String key = KEY_COMPLETE_PREFIX + showingPositionId;
        // The read, increment and write run under the same lock as recordAdShow, so two finishes
        // in this process cannot overwrite each other's count; apply writes to disk
        // asynchronously.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public void trackVideoComplete() {
        recordVideoFinish();
    }

    public void trackComplete() {
        recordVideoFinish();
    }
}
