package unnamed

import com.lxj.easyadapter.ViewHolder

/**
 * function: 支持多种ItemType的条目定义接口
 */
interface ItemViewDelegate<T> {
    /**
     * 布局ID
     */
    fun getLayoutId(): Int

    /**
     * 是否为此类型Item
     */
    fun isForViewType(item: T, position: Int): Boolean

    /**
     * 条目填充数据
     */
    fun convert(holder: ViewHolder, t: T, position: Int)
}
