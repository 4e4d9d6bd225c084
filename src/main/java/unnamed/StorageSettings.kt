/*
 * Holds storage settings (mode, level, three flags) plus usage snapshots for SD card and internal
 * storage. Only setModeAndRefresh re-reads sizes through SDCardUtils and replaces both
 * StorageStats objects, which derive used space and percentages from total and available bytes;
 * the other setters assign one field and log the value through Tag.printLog.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 存储设置控制
 */
data class StorageSettings(
    var mode: Int = 0,
    var level: Int = 0,
    var enabled: Boolean = false,
    var active: Boolean = false,
    var locked: Boolean = false,
    var sdCardStats: StorageStats = StorageStats(),   // SD卡空间统计
    var internalStats: StorageStats = StorageStats()
) {

    /**
     * 存储空间统计信息
     */
    data class StorageStats(
        val totalSize: Long = 0,          // 总空间
        val availableSize: Long = 0       // 可用空间
    ) {
        /** 已用空间 */
        val usedSize: Long get() = totalSize - availableSize

        /**
         * 获取可用空间百分比
         */
        fun getAvailablePercent(): Float {
            // Available share on a 0–100 scale, e.g. 30 of 120 bytes available gives 25.0.
            return (availableSize * 100f / totalSize)
        }

        /**
         * toInt truncates toward zero, so 25.9 becomes 25.
         */
        fun getAvailablePercentInt(): Int = getAvailablePercent().toInt()

        /**
         * 获取已用空间百分比
         */
        fun getUsedPercent(): Float {
            // Complement of the available share, e.g. 25.0 available gives 75.0 used.
            return 100f - getAvailablePercent()
        }

        fun getUsedPercentInt(): Int = getUsedPercent().toInt()
    }

    fun setModeAndRefresh(v: Int) {
        mode = v

        val sdstorages = SDCardUtils.getSDCardInfo()

        var totalSize  = 0L
        var availableSize  = 0L
        // Totals are summed over every SD card entry returned, so several cards appear as one
        // combined volume.
        for (sdcardinfo in sdstorages){
            totalSize += sdcardinfo.getTotalSize()

            availableSize += sdcardinfo.getAvailableSize()

        }

        // 没有SD卡信息时使用占位数值
        if(sdstorages.isEmpty()||totalSize==0L){
            // The placeholder makes both percentages read 50 and leaves totalSize non-zero.
            totalSize = 100
            availableSize = 50
        }
        sdCardStats = StorageStats(totalSize,availableSize)
        val context = MainApplication.getCurrentApplication()!!.applicationContext
        // Internal sizes are used as returned, with no placeholder.
        internalStats = StorageStats(SDCardUtils.getInternalTotalSize(), SDCardUtils.getInternalAvailableSize())
        Tag.printLog(StringDecoder.decode("") + v + StringDecoder.decode("") + sdCardStats + StringDecoder.decode("") + internalStats, StringDecoder.decode(""))
    }

    /**
     * Like the setters below, this changes no storage statistics.
     */
    fun setActiveAndLog(v: Boolean) {
        active = v
        Tag.printLog(StringDecoder.decode("") + v, StringDecoder.decode(""))
    }

    fun setEnabledAndLog(v: Boolean) {
        enabled = v
        Tag.printLog(StringDecoder.decode("") + v, StringDecoder.decode(""))
    }

    fun setLevelAndLog(v: Int) {
        level = v
        Tag.printLog(StringDecoder.decode("") + v, StringDecoder.decode(""))
    }

    fun setLockedAndLog(v: Boolean) {
        locked = v
        Tag.printLog(StringDecoder.decode("") + v, StringDecoder.decode(""))
    }
}
