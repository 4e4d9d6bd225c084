/*
 * Shows a two-column grid of wallpapers for one category passed in the launch intent, paging them
 * in through WallPaperPresenter. initData must run before initView and bindListeners because it
 * builds the adapter and presenter they use. loadData asks the presenter for the current page, and
 * the presenter answers through onDataLoaded or onLoadError. The page field is shared state:
 * pull-to-refresh resets it to 1, a full page advances it, and both callbacks use page == 1 to
 * choose between replacing and appending. The activity also listens on EventBus for like and
 * collect changes and patches matching items in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.LoadMoreView
import unnamed.WallPaperEvent
import unnamed.WallPaperListView
import unnamed.DetailArgs
import unnamed.WallPaperPresenter
import unnamed.StringDecoder

class WallPaperListAct : BaseActivity(), WallPaperListView {
    lateinit var adapter: WallPaperListAdapter
    var category: String = ""
    /**
     * Next page to request; starts at 1 and is raised by onDataLoaded only after a full page
     * arrives.
     */
    var page: Int = 1
    /**
     * Rows per request; also the load-more preload count and the full-page cutoff in onDataLoaded.
     */
    var pageSize = 10
    var title: String = ""
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData.
     */
    var wallPapers: ArrayList<WallPaperBean> = arrayListOf()
    lateinit var presenter: WallPaperPresenter

    override fun initData() {
        super.initData()
        category = intent.getStringExtra(StringDecoder.decode(
            "")) ?: ""
        // One particular decoded category asks for 50 items per page, and every other category
        // asks for 10.
        pageSize = if (category == StringDecoder.decode(
                "")) 50 else 10

        title = mapTitle(category)
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, toTabType(category))
        // Uses pageSize as the load-more preload count, so it scales with the page size chosen
        // above.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallPaperPresenter(this)
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    override fun initView() {
        super.initView()
        tvTitle.text = title

        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        presenter.loadWallPapersByType(page, category, pageSize)

    }

    override fun bindListeners() {
        super.bindListeners()

        // Refresh restarts from the first page, and onDataLoaded then replaces the list because
        // page is 1.
        srlWallPaperList.setOnRefreshListener {
            page = 1
            loadData()
        }
        // Opens the detail screen with the whole current list and the tapped position, then
        // reports an event with code 4 for the tapped wallpaper's id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.showDetail(this, DetailArgs(data, position), pageTag = PageTag.MINE)
            WallPaperModuleHelper.reportWallpaperEvent(4,
                data[position].id)

        }

        // Load-more requests whichever page the last full result advanced page to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

    }

    override fun onLoadError(code: Int) {
        // Both completion calls are wrapped so that an exception there does not stop the
        // empty-view setup below.
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the category-specific empty view; a failed later page
        // leaves the items already shown.
        if (page == 1) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list,
                null)

            inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = mapEmptyText(category)

            adapter.setEmptyView(inflate)
        }
    }

    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefresh()
            // A copy typed as BaseBean replaces the adapter's data, so earlier pages are dropped.
            adapter.setNewData(ArrayList<BaseBean>(data))

            if (data.size == 0) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list,
                    null)
                inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = mapEmptyText(category)

                adapter.setEmptyView(inflate)
            }
        } else {
            adapter.addData(data)
        }
        // Example with pageSize 10: 10 items mean more may exist, so load-more stays open and page
        // goes from 1 to 2, while 7 items end paging. One decoded category always ends paging
        // after its first result, whatever its size.
        if (data.size >= pageSize && category != StringDecoder.decode(
                "")) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Picks one of two decoded tab types for the load-more footer, one for a particular category
     * and the other for all the rest.
     */
    private fun toTabType(category: String): String {
        return if (category == StringDecoder.decode(
                "")) StringDecoder.decode(
            "") else StringDecoder.decode(
            "")
    }

    private fun mapEmptyText(category: String): String {
        return when (category) {
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            else -> " "
        }
    }

    private fun mapTitle(category: String): String {
        return when (category) {
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            StringDecoder.decode(
                "") -> StringDecoder.decode(
                "")
            else -> StringDecoder.decode(
                "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun finishRefresh() {
        // Swallows any exception thrown while stopping the refresh header.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallPaperEvent: WallPaperEvent) {

        // Walks the adapter's current items, updates only the first one whose id matches, then
        // stops. Only the first true flag in the order collect, like, cancel-collect, cancel-like
        // is applied, and it changes a count by one. For example, a collect event on an item with
        // collectNum 3 makes it 4 and sets collectStatus.
        val data = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in data) {
            if (wallPaperBean.id == wallPaperEvent.id) {
                if (wallPaperEvent.isCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (wallPaperEvent.isLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (wallPaperEvent.isCancelCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (wallPaperEvent.isCancelLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.fallbackTag(StringDecoder.decode(
                    "") + wallPaperBean)
                break
            }
        }
    }

}
