/*
 * Routes two AdapterEventListener events, item updated and original app cleared, onto updateItem
 * and clearItem, so implementers write only these and addEmptyItem.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** 自定义快捷图标页：接收列表项的修改（[updateItem]）、清除（[clearItem]）与新增空项 */
interface QuickIconItemCallback : AdapterEventListener {
    fun updateItem(position: Int, updateBean: CustomizeQuickBean)
    fun addEmptyItem()
    fun clearItem(position: Int)

    override fun onItemUpdated(position: Int, item: CustomizeQuickBean) = updateItem(position, item)
    override fun onOriginalAppClear(position: Int) = clearItem(position)
}
