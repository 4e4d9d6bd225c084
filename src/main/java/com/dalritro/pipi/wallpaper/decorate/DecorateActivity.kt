/*
 * Shows wallpapers in a two-column grid in decorate mode, with pull-to-refresh, paging, a
 * back-to-top button and click-through to a detail screen. initAdapter creates the adapter and
 * presenter. initData asks the presenter for the first page, and the presenter answers through
 * onDataLoaded or onLoadError, which fill the list and move page forward. withAdTypes tags items
 * by their running position in itemPosition, which carries across pages and is reset when page 1
 * loads. EventBus events, registered in onCreate and unregistered in onDestroy, change like and
 * collect state on items already in the list.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.loadWallpapers
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_decorate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.HomeWallpaperView
import unnamed.LoadMoreFooterAdapter
import unnamed.StringDecoder
import unnamed.WallPaperEvent

class DecorateActivity : BaseActivity(), HomeWallpaperView {

    var wallPaperCount = 0
    /**
     * Running index of every item passed through withAdTypes since the last first-page load, so
     * the tagging pattern continues across pages instead of restarting on each page.
     */
    var itemPosition = 0
    /**
     * Sum of vertical scroll deltas since the last reset, used as an approximate distance from the
     * top of the list.
     */
    var scrollY = 0
    lateinit var presenter: HomePresenter
    /**
     * Measured only after layout through the post in initAdapter. Until then it is 0, so any
     * downward scroll shows the back-to-top button.
     */
    var rootHeight = 0

    lateinit var adapter: WallPaperListAdapter
    private val wallPapers = ArrayList<WallPaperBean>()
    var pageSize = 26 // 每页请求的数据个数，返回个数不少于它时认为还有下一页

    override fun getLayoutId(): Int = R.layout.activity_decorate

    /**
     * Next page to request. It starts at 1, advances only after a full page arrives, and is set
     * back to 1 by a refresh.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(this))

        val manager = GridLayoutManager(this, 2)
        listHomeTab.layoutManager = manager

        listHomeTab.adapter = adapter
    }

    private fun finishRefresh3() {
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        imgClose.setOnClickListener {
            finish()
        }

        srlHomeTab.setOnRefreshListener {
            reloadFirstPage()
        }

        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // The button appears once the list has scrolled more than two root-view heights,
                // for example beyond 3600 px when the root is 1800 px tall.
                if (scrollY > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })

        imgHomeListTop.setOnClickListener {
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }

        adapter.setOnItemClickListener {
                quickAdapter, view, position ->
            handleItemClick(quickAdapter, view, position)

        }
        // A failed load leaves page unchanged, so the next load-more asks for the same page again.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallpaperPage()
        }
    }

    override fun initData() {
        super.initData()
        loadWallpaperPage()
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 replaces the whole list and restarts the tagging counters, whether it comes from
        // the first load or from a pull-to-refresh.
        if (page == 1) {
            finishRefresh3()
            wallPaperCount = 0
            itemPosition = 0
            adapter.setList(withAdTypes(list))
            if (list.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(withAdTypes(list))
        }

        // A short page (fewer than 26 items) ends paging through loadMoreEnd. A full page keeps
        // load-more active and advances page, so page 2 items start at itemPosition 26.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(code: Int) {
        try {
            finishRefresh3()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the type on untagged (type 0) items in place: type 1 at position showInterval, then
     * type 2 at every slideInterval positions after it. Without a config these default to 3 and 7.
     */
    private fun withAdTypes(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val bean = AdManager.adConfig
        val slideInterval = bean?.slideInterval ?: 7
        val showInterval = bean?.showInterval ?: 3
        val newList = ArrayList<WallPaperBean>()
        list.forEach {
            // With the defaults, position 3 gets type 1 and positions 10, 17, 24 and so on get
            // type 2. The "> 0" check keeps position 3 from matching both branches.
            if (showInterval == itemPosition && it.type == 0) {
                //首次展示
                it.type = 1
            } else if (itemPosition - showInterval > 0 && (itemPosition - showInterval) % slideInterval == 0 && it.type == 0) {
                //首次展示之后，每隔slideInterval个插入一个广告
                it.type = 2
            }
            newList.add(it)
            itemPosition++
            wallPaperCount++
        }
        return newList
    }

    private fun loadWallpaperPage() {
        presenter.loadWallpapers(page, pageSize)
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Ignores a repeat click on the same view within 1000 ms, so one tap cannot open the
        // detail screen twice.
        if (!DebouncingUtils.isValid(view, 1000)) return

        val bean = adapter.data[i] as WallPaperBean

        DecorateDetailActivity.launch(this, bean)
    }

    override fun initAdapter() {
        super.initAdapter()
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.setMode(WallPaperListAdapter.AdapterMode.DECORATE)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooterAdapter(this)
        // Load-more starts when the list scrolls within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.attachHomeWallpaperView(this)

        // The height is read in a posted runnable because the root view has no size until layout
        // has run.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    private fun reloadFirstPage() {
        page = 1
        loadWallpaperPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Only the first item whose id matches is updated. One flag is applied, checked in the
        // order collect, like, cancel collect, cancel like.
        val list = adapter.data.filterIsInstance<WallPaperBean>()

        loop@ for (item in list) {
            if (item.id != event.id) continue@loop
            if (event.isCollect) {
                item.collectNum++
                item.collectStatus = true
            } else if (event.isLike) {
                item.likeNum++
                item.likeStatus = true
            } else if (event.isCancelCollect) {
                item.collectNum--
                item.collectStatus = false
            } else if (event.isCancelLike) {
                item.likeNum--
                item.likeStatus = false
            }
            Tag.printDefault(StringDecoder.decode("") + item)
            break@loop
        }
    }
}
