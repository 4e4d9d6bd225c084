/*
 * Base scroll listener that reports each list item once, when it first becomes fully visible in a
 * RecyclerView that uses a LinearLayoutManager. On every scroll, or 16 ms after scheduleRefresh,
 * it walks the visible positions and keeps those below getExposureStartPosition that are entirely
 * on screen. For each of these it asks the subclass for exposure info and calls onItemExposed for
 * items not yet in the exposed set. The set grows for the listener's lifetime until
 * clearExposedItems empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 通用曝光上报监听器
 *
 * @param T 曝光项的数据类型（可以是列表项对象、ID等）
 */
abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {
    // 存储已曝光的项（避免重复上报）
    private val exposedItems = hashSetOf<T>()

    /**
     * 滚动时检测曝光项
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    /**
     * 清除已曝光项记录
     */
    fun clearExposedItems() {
        exposedItems.clear()
    }

    /**
    * 刷新item曝光
    */
    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // Any other layout manager skips the exposure check entirely.
        val feedsLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        // 获取RecyclerView可见位置范围
        val firstVisiblePos = feedsLayoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = feedsLayoutManager.findLastVisibleItemPosition()

        // 遍历可见项，检测曝光状态
        (firstVisiblePos..lastVisiblePos).asSequence()
            .filter { it < getExposureStartPosition() }  // 过滤无效位置
            .filter { isPositionVisible(it, recyclerView, feedsLayoutManager) }  // 检测完全可见
            // 提取项数据并上报
            .forEach { pos ->
                val processed = getExposureInfo(pos)
                val needReport = processed.first
                // Runs for every fully visible position, before the report flag and duplicate
                // checks, so it fires again on each scroll.
                onPositionProcessed(pos)
                if(!needReport){
                    return@forEach
                }
                // Deduplication relies on T's equals and hashCode, and a null item is never
                // reported or recorded.
                processed.second?.let { item ->
                    if (item !in exposedItems){
                        onItemExposed(pos, item)
                        exposedItems.add(item)
                    }
                }
            }
    }
    /**
     * 只有小于该值的位置才参与曝光检测
     */
    abstract fun getExposureStartPosition(): Int

    /**
     * 获取位置对应的曝光项信息
     *
     * @param position 列表位置
     * @return first 表示是否上报，second 为曝光项（为null时跳过上报）
     */
    abstract fun getExposureInfo(position: Int): Pair<Boolean, T?>

    open fun onPositionProcessed(position: Int){

    }

    /**
     * 项完全曝光后的回调
     *
     * @param position 曝光位置
     * @param item 对应的曝光项
     */
    abstract fun onItemExposed(position: Int, item: T)

    /**
     * 检测项是否完全可见
     *
     * @param position 项位置
     * @param recyclerView 父RecyclerView
     * @param layoutManager RecyclerView的LayoutManager
     * @return 是否完全可见
     */
    private fun isPositionVisible(
        position: Int,
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ): Boolean {
        val view = layoutManager.findViewByPosition(position) ?: return false

        val rect = Rect()
        // Compares the visible height against the full view height, so a 200 px tall view with 150
        // px on screen is rejected; width is not checked.
        return view.getGlobalVisibleRect(rect) &&
                (rect.bottom - rect.top) >= view.height
    }

    /**
     * 延迟刷新
     */
    fun scheduleRefresh(recyclerView: RecyclerView) {
        recyclerView.postDelayed({
            refreshItemExposure(recyclerView)
        }, 16)
    }
}
