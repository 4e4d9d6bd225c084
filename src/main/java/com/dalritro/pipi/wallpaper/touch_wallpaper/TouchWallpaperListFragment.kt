/*
 * Shows a two-column, paged grid of touch wallpapers and opens a detail screen when an item is
 * tapped. Data comes from HomePresenter in pages of 20, and `page` holds the next page to request.
 * Pull-to-refresh resets `page` to 1. Load-more and the no-network view request the current `page`
 * again, and `onDataLoaded` moves it forward only when a non-empty page arrives. A page-1 result
 * replaces the list, later pages are appended, and an empty result ends load-more. Views are
 * looked up through a per-id cache that is cleared when the fragment's view is destroyed.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.NewUserGiftHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder

class TouchWallpaperListFragment  : BaseFragment() {

    private val presenter = HomePresenter()
    /**
     * Next page to request, counted from 1. A refresh sets it to 1, and each non-empty result
     * moves it on by one.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()

    override fun bindAdapterEvents() {
        super.bindAdapterEvents()
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onWallpaperItemClick(baseQuickAdapter, view, i)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMoreRequested() }
    }

    private fun onWallpaperItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // The cast assumes every adapter item is a TouchWallpaperBean. Any other type throws here,
        // before the try block.
        val item =
            baseQuickAdapter.data[i] as TouchWallpaperBean
        // Integer.parseInt throws NumberFormatException for a non-numeric id. Catching it here
        // stops a tracking failure from blocking the move to the detail screen.
        try {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = Integer.parseInt(item.id)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        TouchWallpaperDetailAct.start(
            requireContext(),
            item,
            pageTag = PageTag.TOUCH_WALLPAPER_TAB
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        NewUserGiftHelper.attachRecyclerView(findView(R.id.rcvList) as RecyclerView)
        (findView(R.id.rcvList) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionType = StringDecoder.decode(""),
                            activityState = StringDecoder.decode("")
                        )
                    )
                    // The idle-scroll event above is tracked before this check. Only the
                    // end-of-list check is skipped when the list view can't be found.
                    findView(R.id.rcvList) ?: return
                    val manager =
                        (findView(R.id.rcvList) as RecyclerView).layoutManager as GridLayoutManager
                    // For example, with 40 items, position 39 fully visible and load-more already
                    // at End, the end-of-list event is tracked. A partly visible last item doesn't
                    // count.
                    val lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                    // The list is scrolled to its end and no further pages will load
                    if (lastVisibleItemPosition == manager.itemCount - 1 &&
                        adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }

        })
        (findView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            onNoNetClick()
        }
        (findView(R.id.refreshView) as SmartRefreshLayout).setOnRefreshListener {
            onRefreshTriggered(it)
        }
    }



    private fun onNoNetClick() {
        loadData()
    }



    private fun onRefreshTriggered(it: RefreshLayout) {
        // With `page` back at 1, `onDataLoaded` replaces the list instead of appending to it.
        page = 1
        loadData()
    }


    override fun onFirstVisible() {

    }

    override fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView =
            LoadMoreView(
                requireContext(),
                getSourceTag()
            )
        // Load-more is asked for before the very last item is reached, so the next page can arrive
        // while the user is still scrolling.
        adapter.loadMoreModule.preLoadNumber = 2
    }



    private fun onLoadMoreRequested() {
        loadData()
    }

    private fun getSourceTag(): String {
        return StringDecoder.decode("")
    }


    override fun loadData() {
        // Results that are not TouchWallpaperBean are dropped, so a page can hold fewer than 20
        // items.
        presenter.loadWallpaperList(
            page,
            20,
            onError = ::onDataLoadFailed,
            onSuccess = {
                onDataLoaded(ArrayList(it.mapNotNull { item ->
                    item as? TouchWallpaperBean
                }))
            },
            wallpaperTagName = StringDecoder.decode(""),
            wallpaperType = StringDecoder.decode("")
        )
    }


    private fun stopRefreshing() {
        findView(R.id.refreshView)?.let {
            (findView(R.id.refreshView) as SmartRefreshLayout).finishRefresh()
        }
    }

    private fun onDataLoaded(it: ArrayList<TouchWallpaperBean>) {
        stopRefreshing()
        // For example, page 1 returns 20 items: the list is replaced and `page` becomes 2. If page
        // 2 then returns 0 items, nothing is added, load-more ends and `page` stays at 2.
        if (page == 1) {
            adapter.setList(it)
        } else {
            adapter.addData(it)
        }
        if (it.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        (findView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
    }

    /**
     * On failure `page` is left unchanged, so the next attempt asks for the same page again.
     */
    private fun onDataLoadFailed() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        stopRefreshing()
        // Only a failed first page shows the no-network view. A failed later page just finishes
        // load-more so that scrolling can retry it.
        if (page == 1) {
            findView(R.id.clNoNetRoot)?.visibility = android.view.View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }



    /**
     * The scroll listener casts this layout manager to GridLayoutManager, so both must change
     * together.
     */
    override fun initRecyclerView() {
        (findView(R.id.rcvList) as RecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        (findView(R.id.rcvList) as RecyclerView).adapter = adapter
        (findView(R.id.refreshView) as SmartRefreshLayout).setRefreshHeader(
            ClassicsHeader(
                requireContext()
            )
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_touch_wallpaper_list

    /**
     * Caches views by id. Kotlin's getOrPut treats a stored null as missing, so a lookup that
     * found nothing is tried again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findView(id: Int): View? {
        // This reads the fragment's current view, so it yields null before that view exists or
        // after it is gone.
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops a later view from being given views that belonged to the
        // destroyed one.
        clearViewCache()
    }
}
