/*
 * Each event names the list position, and an update also carries the new item.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** 自定义快捷图标列表中某一项被修改或清除了原应用 */
interface AdapterEventListener {
    fun onItemUpdated(position: Int, item: CustomizeQuickBean)
    fun onOriginalAppClear(position: Int)
}
