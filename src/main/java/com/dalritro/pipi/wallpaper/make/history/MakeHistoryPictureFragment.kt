/*
 * Shows the user's made picture works as a two-column grid with pull-to-refresh and load-more.
 * loadData asks HomePresenter for the current page, and the results return through showKeywords.
 * showKeywords replaces the list on page 1, appends on later pages and advances the page counter.
 * Refresh resets the counter, and load-more repeats the request for the next page. Subclasses
 * change what opening a detail screen does.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

/**
 * 我的-制作作品-张图
 */
open class MakeHistoryPictureFragment : BaseFragment(), KeywordsView {
    /**
     * A single adapter is kept for the fragment; showKeywords and the listeners in bindListeners
     * all work on it.
     */
    private val adapter = MakeHistoryAdapter()
    val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }
    /**
     * This is the next page to request. It starts at 1, rises only after a non-empty result, and
     * goes back to 1 on refresh.
     */
    var page = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }


    /**
     * 展示空视图
     */
    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    private fun getPageKey(): String {
        return StringDecoder.decode("")
    }

    /**
     * requireView throws once the view is gone, so a late callback would fail here; the catch
     * ignores that.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e : Exception) {
        }
    }

    override fun initData() {
        homePresenter.setWallpaperListView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getPageKey())
        // Load-more starts while 2 items are still below the visible end, so the next page is
        // fetched before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    /**
     * wallpaperType 1 marks these entries as pictures; the video subclass passes 0 instead.
     */
    open fun openDetail(datas: ArrayList<WallPaperBean>, pos: Int) {
        DetailPresenter.startDetail(requireContext(),
                   DetailArgs(datas, pos),
            pageTag = PageTag.MAKE_FOR_MINE,
            wallpaperType = 1
        )
    }

    override fun loadData() {
        homePresenter.loadTopicWallpapers(page)
    }

  /**
   * Example: page 1 with 10 items replaces the list and page becomes 2. A later empty page only
   * ends load-more, and page stays the same.
   */
  override fun showKeywords(data: ArrayList<WallPaperBean>) {
    finishRefreshing()
    if (page == 1) {
      // The empty view is only set up for an empty first page; an empty later page keeps the items
      // already shown.
      if (data.size == 0) {
        showEmptyView()
      }
      adapter.setList(data)
    } else {
      adapter.addData(data)
    }
    if (data.size == 0) {
      adapter.loadMoreModule.loadMoreEnd()
    } else {
      page += 1
      adapter.loadMoreModule.loadMoreComplete()
    }
  }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
    }


    /**
     * Only the refresh spinner stops; page is unchanged, so a retry requests the same page again.
     */
    override fun onLoadError(code: Int) {
        finishRefreshing()
    }

    override fun bindListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        // The adapter's data is cast to ArrayList so the whole list and the tapped position can go
        // to the detail screen.
        adapter.setOnItemClickListener { adap, _, pos ->
            openDetail(adap.data as ArrayList<WallPaperBean>, pos)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // Going back to page 1 makes showKeywords replace the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
