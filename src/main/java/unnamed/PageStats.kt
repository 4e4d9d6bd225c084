/*
 * Keeps the count in SPUtils' default store under one key, starting from 0 when it is absent; each
 * reportShow stores the count plus one.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** Counts how often the ringtone subscription page has been shown. */
object PageStats {
    private const val KEY_SHOW_COUNT = "page_stats_show_count"

    fun reportShow() {
        SPUtils.getInstance().put(KEY_SHOW_COUNT, showCount() + 1)
    }

    fun showCount(): Int = SPUtils.getInstance().getInt(KEY_SHOW_COUNT, 0)
}
