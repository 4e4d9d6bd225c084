/*
 * Shows keyword search results for one channel as a two-column grid of wallpapers, loading them
 * from a data loader ten at a time. search stores the keyword and resets the page to 1, then
 * loadData asks the loader for that page, and the loader answers through showSearchResult or
 * onLoadError. The first page replaces the list, posts on the event bus whether anything was
 * found, and sends a tracking event; later pages are appended. The fragment also listens on the
 * event bus for like and collect changes and updates the matching item in place. withChannel must
 * run before initAdapter, because the adapter reads channelId when it is built.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.HomeDataLoader
import unnamed.LoadMoreView
import unnamed.SearchResultEvent
import unnamed.SearchView
import unnamed.WallPaperEvent
import unnamed.DetailArgs
import unnamed.StringDecoder

class WallpaperList4SearchFragment : BaseFragment(), SearchView {
    var channelId = 0
    var presenter: HomeDataLoader? = null
    var adapter: WallPaperListAdapter? = null
    var keyword = ""
    var dataHelper = ListDataHelper()
    /**
     * Used as the request size, the prefetch distance and the end-of-list test, so a page with
     * fewer than 10 items means there are no more results.
     */
    private val pageSize = 10
    var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    /**
     * One-based page index sent to the loader. It only moves forward after a full page arrives, so
     * a short or failed page leaves it as is, and the next load asks for the same page again.
     */
    var page = 1
    private fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the whole result list and the position, not just one item, so the detail screen
        // gets every loaded result.
        val list = adapter1.data as ArrayList<WallPaperBean>
        DetailPresenter.openDetail(requireContext(), DetailArgs( list,position),pageTag = PageTag.SEARCH, channelId = channelId)
        WallPaperModuleHelper.reportAction(4, list[position].id)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // indexOfFirst gives -1 when the wallpaper isn't in this fragment's results, and the
        // update below is then skipped.
        val list = adapter?.data as ArrayList<WallPaperBean>
        val index = list.indexOfFirst { it.id == event.wallpaperId }
        if (index >= 0) {
            val wp = list[index]
            // Only the first set flag, checked in this order, is applied; each one changes a count
            // by exactly one.
            if (event.isCollect) {
                wp.collectNum += 1
                wp.collectStatus = true
            } else if (event.isLike) {
                wp.likeNum += 1
                wp.likeStatus = true
            } else if (event.isCancelCollect) {
                wp.collectNum -= 1
                wp.collectStatus = false
            } else if (event.isCancelLike) {
                wp.likeNum -= 1
                wp.likeStatus = false
            }
            Tag.w(StringDecoder.decode("") + wp)
        }
        adapter?.notifyItemChanged(index)
    }

    override fun initAdapter() {
        super.initAdapter()
        presenter = HomeDataLoader()
        presenter!!.setWallPaperListener(this)
        // The adapter takes the wallpapers field and the current channelId when it is built.
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, true, channelId)
        adapter!!.setPrimaryAdTag(AdTag.AD_33024)
        adapter!!.setSecondaryAdTag(AdTag.AD_33016)
        adapter?.loadMoreModule?.loadMoreView = (LoadMoreView(requireContext(), StringDecoder.decode("")))
        // Load more fires once scrolling gets within pageSize items of the end.
        adapter?.loadMoreModule?.preLoadNumber = pageSize
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun showSearchResult(wallpapers: ArrayList<WallPaperBean>, keyWord: String) {
        if (page == 1) {// 首次加载显示空状态
            // Scrolls to the top so that a new search doesn't open partway down the old list.
            requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).scrollToPosition(0)
            // Clears the helper's state before the first page is converted, so ad placement starts
            // over for the new results.
            dataHelper.reset()
            adapter?.setList(dataHelper.toAdapterList(wallpapers) { bean, type ->
                dataHelper.applyAdType(bean, type)
            })
            if (wallpapers.size == 0) {
                val empty = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(empty)
                // Listeners learn per channel whether the search found anything.
                EventBus.getDefault().post(SearchResultEvent(channelId, false))
            } else {
                EventBus.getDefault().post(SearchResultEvent(channelId, true))
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (wallpapers.size == 0) "" else ""),
                    StringDecoder.decode(if (channelId == 0) "" else "")
                )
            )
        } else {// 分页加载，加载更多，更新数据
            adapter?.addData(dataHelper.toAdapterList(wallpapers) { bean, type ->
                dataHelper.applyAdType(bean, type)
            })
        }

        // For example, 10 items completes the load and moves page from 1 to 2, while 7 items ends
        // load more, so no further requests are made for this keyword.
        if (wallpapers.size >= pageSize) {//未加载完所有
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {// 全部加载完毕
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun loadData() {
        super.loadData()
        // With no keyword, no request is sent, so a call to loadData before search does nothing.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.loadWallPapers(word = keyword, type = channelId, num = pageSize, boot = page)
        }
    }

    fun search(keyword: String) {
        this.keyword = keyword
        // Resets paging so showSearchResult treats the reply as a first page and replaces the
        // list.
        page = 1
        loadData()
    }

    /**
     * Returns the fragment so the call can be chained after creating it.
     */
    fun withChannel(channelId: Int): WallpaperList4SearchFragment {
        this.channelId = channelId
        return this
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun setListeners() {
        super.setListeners()
        adapter?.setOnItemClickListener {adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(adapter1, view, position)
        }
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun onLoadError(code: Int) {
        try {
            // Stops the load-more spinner; page is left as is, so the next load-more tries the
            // same page again.
            adapter?.loadMoreModule?.loadMoreComplete()
            // Only a failed first page shows the empty view and reports no results.
            if (page == 1) {//显示空状态
                val empty = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(empty)
                EventBus.getDefault().post(SearchResultEvent(channelId, false))
            }
        } catch (_: Exception) {
        }

    }

}
