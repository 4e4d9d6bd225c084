/*
 * Shows one author's wallpapers in a two-column grid, fetched page by page through HomePresenter.
 * initData registers the fragment as the presenter's view. Each loadData call searches for the
 * current page and author name, and results come back through onDataLoaded. A page with items is
 * replaced or appended and advances the page counter, while an empty page ends load-more.
 * Scrolling near the end triggers loadData again, and tapping a cell opens the detail screen over
 * the whole loaded list.
 */
package com.dalritro.pipi.wallpaper.author

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import unnamed.KeywordsView
import unnamed.LoadMoreView
import unnamed.StringDecoder

open class AuthorPictureFragment : BaseFragment, KeywordsView {

    private val adapter = AuthorAdapter()
    val homePresenter: HomePresenter by lazy { HomePresenter() }

    private var authorName = ""
    /**
     * The next page to request. It starts at 1 and is advanced only by onDataLoaded when a page
     * returns items.
     */
    private var page = 1
    private fun getRequestType(): String = StringDecoder.decode("")

    constructor()
    constructor(authorName: String) {
        this.authorName = authorName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initData() {
        homePresenter.attachWallpaperListView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getRequestType())
        // Load-more fires when the list scrolls to within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * Setting the page back to 1 makes the next result replace the list instead of appending to
     * it.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    fun getAuthorName() : String{
        return authorName
    }

    fun setAuthorName(authorName: String) {
        this.authorName = authorName
    }

    fun getPage(): Int {
        return page
    }

    open fun openDetail(currentData: ArrayList<WallPaperBean>, currentIndex: Int) {
        DetailPresenter.start(
            requireContext(),
            DetailArgs(
                currentData,
                currentIndex
            ), pageTag = PageTag.AUTHOR_VIEW, type = 1
        )
    }


    override fun loadData() {
        homePresenter.searchWallpapers(page, authorName, 1)
    }

    override fun onDataLoaded(newData: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // Example: page 1 returns 20 items, so the list is replaced and page becomes 2. Page 2
        // then returns 0 items, so nothing is added, load-more ends and page stays 2.
        if (page == 1) {
            adapter.setList(newData)
        } else {
            adapter.addData(newData)
        }
        if (newData.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Only stops the refresh header. The page is unchanged, so the next load asks for the same
     * page again.
     */
    override fun onError(code: Int) {
        finishRefreshing()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view1: View, pos: Int) {
        // Passes the adapter's full list, cast to ArrayList, so the detail screen can move between
        // items starting at the tapped position.
        openDetail(adapter.data as ArrayList<WallPaperBean>, pos)
    }

    override fun initListener() {
        adapter.loadMoreModule.setOnLoadMoreListener { refreshData(this) }
        adapter.setOnItemClickListener { adapter, view1, pos -> onItemClick(adapter, view1, pos) }
    }

    private fun refreshData(wallPaperListFragment: AuthorPictureFragment) {
        wallPaperListFragment.loadData()
    }

    private fun finishRefreshing() {
        // requireView throws once the fragment has no view, for example when a result arrives
        // after the view is destroyed. The catch swallows that.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignored: Exception) {
        }
    }
}
