/*
 * Reports list items as they come fully into view. attach registers a scroll listener on the
 * provider's RecyclerView, and each time scrolling settles, reportVisibleItems calls the callback
 * once for each new id among the completely visible positions. itemIds records the ids already
 * reported, so an item is reported again only after clearItemIds. attach must come first, because
 * until then the provider is null and nothing is reported.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.RecyclerProvider
import unnamed.StringDecoder

class ListDataEventHelper {

    @Keep
    data class EventBean(var beanId: String) {
        override fun toString(): String {
            return StringDecoder.decode("") + beanId + ")"
        }
    }

    private var scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state triggers a report, so rows passed during a fling are not
                // counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems()
                }
            }
        }
    private var recyclerProvider: RecyclerProvider? = null
    private var itemIds: ArrayList<String> = ArrayList()
    private var callback: (EventBean) -> Unit = {}

    fun attach(provider: RecyclerProvider, function: (EventBean) -> Unit) {
        recyclerProvider = provider
        callback = function
        recyclerProvider?.recyclerView()?.addOnScrollListener(scrollListener)
    }

    fun getScrollListener(): RecyclerView.OnScrollListener {
        return scrollListener
    }

    fun getItemIds(): ArrayList<String> {
        return itemIds
    }

    /**
     * Removes whichever listener is stored at that moment, so it must be the same instance that
     * attach added; the provider, callback and recorded ids are kept.
     */
    fun detach() {
        recyclerProvider?.recyclerView()?.removeOnScrollListener(scrollListener)
    }

    fun setItemIds(list: ArrayList<String>) {
        itemIds = list
    }

    fun setScrollListener(listener: RecyclerView.OnScrollListener) {
        scrollListener = listener
    }

    fun getCallback(): (EventBean) -> Unit {
        return callback
    }

    fun setCallback(function: (EventBean) -> Unit) {
        callback = function
    }


    fun reportVisibleItems() {
        try {
            val layoutManager = recyclerProvider?.recyclerView()?.layoutManager
            // Other layout managers give no visible range here, so nothing is reported for them.
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                // For example, first 2 and last 4 checks positions 2, 3 and 4; partly visible rows
                // at either edge are left out.
                for (i in firstVisibleItem..lastVisibleItem) {
                    val item = recyclerProvider?.itemId(i) ?: ""
                    // A null id from the provider becomes empty and is skipped along with empty
                    // ids.
                    if (!itemIds.contains(item) && !TextUtils.isEmpty(item)) {
                        itemIds.add(item)
                        callback(EventBean(item))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearItemIds() {
        itemIds.clear()
    }

    fun getRecyclerProvider(): RecyclerProvider? {
        return recyclerProvider
    }

    fun setRecyclerProvider(provider: RecyclerProvider?) {
        recyclerProvider = provider
    }

}
