/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and load-more. initData builds
 * the adapter and presenter and registers for events, then initView and initListener wire the list
 * to them. loadData asks the presenter for the current page, and onLoadSuccess or onLoadFailed
 * update the grid and the page counter. Every loaded batch passes through applyAdInterval, which
 * marks ad slots using a position counter shared across pages and reset when page 1 arrives.
 * Event-bus messages adjust like and collect counts of items already shown.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.DetailArgs
import unnamed.KeywordsView
import unnamed.LoadMoreView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.WallPaperEvent

class Wallpaper4ChargeActivity : BaseActivity(), KeywordsView {

    var source = ""
    var firstLoad = true
    lateinit var presenter: HomePresenter
    lateinit var adapter: WallPaperListAdapter
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * Next page to request; it only advances after a full page arrives, so a short page leaves it
     * unchanged.
     */
    var page = 1
    var pageSize = 10

    var loadedCount = 0
    /**
     * Running position of items across all loaded pages, so ad spacing continues from one page to
     * the next instead of restarting per page.
     */
    var itemIndex = 0

    /**
     * Marks every slideInterval-th item after the showInterval position as an ad slot (type 2)
     */
    private fun applyAdInterval(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // With no config the defaults apply: slideInterval 7 and showInterval 3 mark positions 10,
        // 17, 24 and so on, since each is more than 3 and 7 divides its distance from 3.
        val config = AdManager.getAdConfig()
        val slideInterval = config?.slideInterval ?: 7
        val showInterval = config?.showInterval ?: 3
        val result = ArrayList<WallPaperBean>()
        list.forEach { item ->
            if (showInterval != itemIndex && itemIndex - showInterval > 0 && (itemIndex - showInterval) % slideInterval == 0) {
                item.type = 2
            }
            result.add(item)
            // Both counters advance for every item, marked or not, so the next page picks up the
            // sequence where this one ended.
            itemIndex++
            loadedCount++
        }
        return result
    }

    companion object {
        private fun handleItemClick(
            activity: Wallpaper4ChargeActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            // Position i indexes the adapter's current data, which includes the items marked as ad
            // slots.
            val wallPaperList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.智能跳转(
                activity,
                DetailArgs(wallPaperList, i),
                pageTag = PageTag.CHARGE_ANIM
            )
            WallPaperModuleHelper.recordAction(4, wallPaperList[i].id)
        }

        /**
         * The companion helpers take the activity explicitly and only forward to its instance
         * methods.
         */
        private fun reloadData(
            activity: Wallpaper4ChargeActivity,
        ) {
            activity.loadData()
        }

        private fun onRefresh(
            activity: Wallpaper4ChargeActivity,
            it: RefreshLayout
        ) {
            activity.reloadFirstPage()
        }
    }

    private fun getSourceLabel() = StringDecoder.decode("")

    private fun getEmptyHint() = StringDecoder.decode("")

    /**
     * Any exception from finishing the refresh animation is swallowed so the load callbacks can
     * carry on.
     */
    private fun dismissRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        val dataList = adapter.data as ArrayList<WallPaperBean>
        // Stops at the first item with a matching id. The flags are checked in order collect,
        // like, uncollect, unlike, so only the first true one is applied.
        dataList.forEach {
            if (it.id == event.wallpaperId) {
                if (event.isCollect) {
                    it.collectNum += 1
                    it.collectStatus = true
                } else if (event.isLike) {
                    it.likeNum += 1
                    it.likeStatus = true
                } else if (event.isUncollect) {
                    it.collectNum = it.collectNum.minus(1)
                    it.collectStatus = false
                } else if (event.isUnlike) {
                    it.likeNum = it.likeNum.minus(1)
                    it.likeStatus = false
                }
                Tag.printDefault(StringDecoder.decode("") + it)
                return
            }
        }
    }

    /**
     * The adapter is lateinit and assigned in initData, so that must run before this.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(this)
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            onRefresh(this, it)
        }
        adapter.setOnItemClickListener { adapter, view, i ->
            handleItemClick(this, adapter, view, i)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            reloadData(this)
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops with the last item fully visible, loading is forced, which
                // covers a list too short for the preload distance to trigger.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    val gridLayoutManager =
                        this@Wallpaper4ChargeActivity.findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        (gridLayoutManager.itemCount - 1)
                    ) {
                        LoadMoreStatus.End
                        adapter.loadMoreModule.loadMoreToLoading()
                    }
                }

            }
        })


    }

    override fun loadData() {
        super.loadData()
        // The progress bar appears only for the very first request; later page-1 reloads from
        // pull-to-refresh show only the refresh header.
        if (page == 1 && firstLoad) {
            AppSettings.showProgressBar(activity = this)
            firstLoad = false
        }
        // The presenter, which holds this activity as its list view, answers through onLoadSuccess
        // or onLoadFailed.
        presenter.loadWallpaperListTyped(page, pageSize, 0)
    }

    override fun initData() {
        super.initData()
        source = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // adapter and presenter are created here, and both must exist before initView,
        // initListener or loadData use them.
        adapter = WallPaperListAdapter(this, wallPaperList, true, 2)
        adapter.loadMoreModule.loadMoreView =
            LoadMoreView(
                this@Wallpaper4ChargeActivity,
                getSourceLabel()
            )
        // Load-more fires once the user scrolls within pageSize items (10) of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.setWallpaperListView(this)
        EventBus.getDefault().register(this)
    }

    /**
     * 加载成功
     */
    override fun onLoadSuccess(list: ArrayList<WallPaperBean>) {
        // A page-1 result replaces the whole list and resets both counters, so ad positions start
        // again from zero after a refresh.
        if (page == 1) {
            loadedCount = 0
            itemIndex = 0
            AppSettings.removeProgressBar(this)
            dismissRefreshing()
            adapter.setList(applyAdInterval(list))
            if (list.size == 0) {
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint()
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(applyAdInterval(list))
        }
        // A full page means more may follow: with pageSize 10, receiving 10 items moves page to 2,
        // while receiving 6 ends load-more and keeps page as it was.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Clears both loading indicators; for the first page the list shows the empty view, while for
     * later pages only load-more is reset, so the next scroll asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        AppSettings.removeProgressBar(this)
        try {
            dismissRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        if (page == 1) {
            val view =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint()
            adapter.setEmptyView(view)
        }
    }

    /**
     * Resetting page to 1 makes onLoadSuccess replace the list instead of appending to it.
     */
    private fun reloadFirstPage() {
        page = 1
        loadData()
    }
}
