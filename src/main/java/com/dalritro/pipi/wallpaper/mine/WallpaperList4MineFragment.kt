/*
 * Shows a two-column grid of wallpapers for one category and source type, paged through a
 * presenter that reports back to this fragment as its list view. initPage must run before initView
 * and setListeners, because it builds the adapter and presenter they use. Pull-to-refresh resets
 * pageNo to 1 and reloads, and the adapter's load-more module fetches the next page. Like and
 * collect events from the EventBus update the matching loaded item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.LoadMoreView
import unnamed.StringDecoder
import unnamed.WallPaperEvent
import unnamed.WallPaperListView
import unnamed.WallPaperPresenter

/**
 * 描述: 作为我的Fragment中各壁纸列表页面使用的Fragment
 *
 * 采用SmartRefreshLayout完成页面刷新处理，适配器的加载更多模块完成加载更多处理
 */
class WallpaperList4MineFragment : BaseFragment(), WallPaperListView {

    var wallPapers = arrayListOf<WallPaperBean>()
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: WallPaperPresenter

    /**
     * The next page to request. It is reset to 1 on refresh and incremented in onDataLoaded only
     * when a page comes back full.
     */
    var pageNo = 1
    private var pageSize = 10
    var category = ""

    var sourceType = 0

    /**
     * These chained setters return the fragment itself. They must be applied before initPage,
     * which reads category and sourceType to size pages and build the adapter.
     */
    fun withCategory(category: String) = this.apply { this.category = category }
    fun withSourceType(sourceType: Int) = this.apply { this.sourceType = sourceType }

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

    override fun initPage() {
        super.initPage()
        // One decoded category gets pages of 50 instead of 10. onDataLoaded also ends load-more
        // for that category after its first result.
        pageSize = if (category == StringDecoder.decode("")) 50 else 10
        adapter = WallPaperListAdapter(requireActivity(), wallPapers, false, sourceType).apply {
            loadMoreModule.loadMoreView = LoadMoreView(requireContext(), resolveLoadMoreText(category))
            // Load-more is triggered once the user scrolls within pageSize items of the end.
            loadMoreModule.preLoadNumber = pageSize
        }
        presenter = WallPaperPresenter(this)
        EventBus.getDefault().register(this)
    }

    override fun onDataLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh, so the refresh indicator is stopped and the list
        // is replaced. An empty result shows a category-specific empty view, which is skipped when
        // the fragment is detached.
        if (pageNo == 1) {
            finishRefresh()
            adapter.setList(wallPapers)
            if (wallPapers.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    resolveEmptyText(category)
                adapter.setEmptyView(emptyView)
            }
        } else adapter.addData(wallPapers)
        // Example with pageSize 10: page 1 returns 10 items, so load-more stays open and pageNo
        // becomes 2. Page 2 then returns 4 items, so loadMoreEnd stops further requests and pageNo
        // stays 2.
        if (wallPapers.size >= pageSize && category != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            ++pageNo
        } else adapter.loadMoreModule.loadMoreEnd()
    }

    override fun showEmptyOnError(pageNo: Int) {
        // Exceptions here, such as requireView failing when the view is gone, are swallowed so the
        // empty-view check below still runs.
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // Only a failure on the first page shows the empty view. Later pages keep the items
        // already shown.
        if (this.pageNo == 1 && context != null) {
            val emptyView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                resolveEmptyText(category)
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@WallpaperList4MineFragment.adapter
        }
    }

    /**
     * Refresh and load-more both funnel through here, so pageNo must already hold the wanted page.
     */
    override fun loadData() {
        super.loadData()
        presenter.loadWallPapersByType(pageNo, category, pageSize, sourceType)
    }

    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetAndLoad()
        }
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val list = baseAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                requireContext(),
                DetailArgs(list, position),
                pageTag = PageTag.MINE,
                sourceType = sourceType
            )
            WallPaperModuleHelper.reportBehavior(4, list[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPage, so the fragment receives no events after
        // destruction.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallPaperEvent: WallPaperEvent) {
        // Only the first bean whose id matches is changed. The when applies only the first true
        // flag, checked in the order collect, like, cancel collect, cancel like.
        val list = adapter.data as ArrayList<WallPaperBean>
        // 将收藏/点赞状态的变化同步到列表中对应的壁纸
        for (index in 0 until list.size) {
            val bean: WallPaperBean = list[index]
            if (bean.id != wallPaperEvent.id) continue
            when {
                wallPaperEvent.isCollect -> {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                }
                wallPaperEvent.isLike -> {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                }
                wallPaperEvent.isCancelCollect -> {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                }
                wallPaperEvent.isCancelLike -> {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
            }
            Tag.log(StringDecoder.decode("") + bean)
            break
        }
    }

    /**
     * Errors raised while the view is unavailable are ignored.
     */
    fun finishRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun resetAndLoad() {
        this@WallpaperList4MineFragment.pageNo = 1
        loadData()
    }

    private fun resolveLoadMoreText(category: String) =
        if (category == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")

    /**
     * Maps known categories to their own empty-list message and falls back to a single space for
     * any other category.
     */
    private fun resolveEmptyText(category: String) =
        when (category) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> " "
        }

}
