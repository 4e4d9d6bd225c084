/*
 * Lets the detail page pass its list's scroll state changes to an adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 详情列表滑动状态的监听: 详情页把列表的滑动状态转给适配器 */
interface DetailPageListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
