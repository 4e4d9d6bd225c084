/*
 * Shows a paged two-column grid of wallpapers fetched through HomePresenter, with pull-to-refresh
 * and load-more at the bottom. initData builds the adapter, creates the presenter and registers on
 * EventBus, and initViews and initListeners read the lateinit adapter, so they need initData to
 * have run first. loadData requests the current page, and the presenter answers through
 * onWallPapersLoaded or onLoadError, which replace or append rows and advance page only after a
 * full page. onMessageEvent patches like and collect counters on a matching row when EventBus
 * reports a change.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_4k.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.StringDecoder
import unnamed.WallPaperEvent
import unnamed.WallPaperListCallback

class WallPaperList44KActivity : BaseActivity(), WallPaperListCallback {
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    var sourceName = ""
    /**
     * Cleared on the first page-1 load, so the home insert is shown at most once per activity
     * instance.
     */
    var isFirstLoad = true
    var wallPapers = ArrayList<WallPaperBean>()
    /**
     * Next page to request: starts at 1, is reset to 1 by pull-to-refresh and is incremented only
     * after a full page arrives.
     */
    var page = 1
    /**
     * Serves both as the request size and as the adapter's preload threshold.
     */
    var pageSize = 10

    /**
     * Runs on the main thread and changes only the first row whose id matches. At most one of the
     * four flags is applied, checked in the order collect-added, like-added, collect-removed,
     * like-removed, so an event with both collectAdded and likeAdded set changes only the collect
     * fields. The bean is changed in place and no adapter notification is issued here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: WallPaperEvent) {
        for (w in adapter.data.filterIsInstance<WallPaperBean>()) {
            if (w.id == data.id) {
                if (data.collectAdded) {
                    w.collectNum += 1
                    w.collectStatus = true
                } else if (data.likeAdded) {
                    w.likeNum += 1
                    w.likeStatus = true
                } else if (data.collectRemoved) {
                    w.collectNum -= 1
                    w.collectStatus = false
                } else if (data.likeRemoved) {
                    w.likeNum -= 1
                    w.likeStatus = false
                }
                Tag.debug(StringDecoder.decode("") + w)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of initData.
        EventBus.getDefault().unregister(this)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    private fun getListTag() = StringDecoder.decode("")

    private fun getEmptyText() = StringDecoder.decode("")

    /**
     * Any exception from ending the refresh animation is swallowed, so a failed call does not stop
     * the list update that follows.
     */
    private fun finishRefresh4() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * On page 1 it clears the progress bar and refresh state, replaces all rows and installs the
     * empty view when nothing came back. Later pages are appended.
     */
    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        var wallPaperList = wallPapers

        if (page == 1) {
            AppSettings.removeProgressBar(this)

            finishRefresh4()

            adapter.setList(wallPaperList)

            if (wallPaperList.size == 0) {
                val view = LayoutInflater.from(this).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                val tv =
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tv.text = getEmptyText()
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(wallPaperList)
        }

        // With pageSize 10, a batch of 10 marks load-more complete and moves page to 2, while a
        // batch of 7 ends load-more and leaves page unchanged. The sourceName check can also end
        // paging even after a full page.
        if (wallPaperList.size >= pageSize && sourceName != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * page is left unchanged here, so the next load-more or refresh asks for the same page again.
     * The empty view is shown only when the first page failed.
     */
    override fun onLoadError(code: Int) {
        AppSettings.removeProgressBar(this)

        try {
            finishRefresh4()

            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }

        if (page == 1) {
            val view = LayoutInflater.from(this).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
            val tv =
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tv.text = getEmptyText()
            adapter.setEmptyView(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun initViews() {
        super.initViews()

        tvTitle.text = StringDecoder.decode("")
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))

        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        val activity = this
        srlWallPaperList.setOnRefreshListener {
            resetAndLoad()
        }

        // Opens the detail screen with the adapter's whole list and the tapped position, then
        // reports a count event for that wallpaper's id.
        adapter.setOnItemClickListener { adapter, view, position ->
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val wallPapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                activity,
                DetailArgs(wallPapers, position),
                pageTag = PageTag.UNKNOWN
            )
            WallPaperModuleHelper.reportCountEvent(
                4,
                wallPapers[position].id
            )
        }

        // page was already advanced after the last full batch, so this requests the following
        // page.
        adapter.loadMoreModule.setOnLoadMoreListener {

            loadData()
        }

        // On each scroll stop it tracks one event, and a second one when the last item is fully
        // visible and load-more has already ended.
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止
                    EventTracker.track(
                        StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            state = StringDecoder.decode("")
                        )
                    )

                    val layoutManager =
                        listWallPaperListAct.layoutManager as GridLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

                    if (lastVisibleItem == totalItemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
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
    }

    override fun loadData() {
        super.loadData()
        // The insert is tied to the first page-1 load only. Refreshes that reset page to 1 do not
        // show it again.
        if (page == 1 && isFirstLoad) {
            AppSettings.showHomeInsert(activity = this)


            isFirstLoad = false

        }

        presenter.loadRecommendPage(page, pageSize, 0)


    }

    override fun initData() {
        super.initData()

        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )

        // Falls back to an empty name when the extra is absent. The value later gates paging in
        // onWallPapersLoaded.
        sourceName = intent.getStringExtra(StringDecoder.decode("")) ?: ""


        // The adapter is built over the wallPapers field, and later setList and addData calls go
        // through the adapter.
        adapter =
            WallPaperListAdapter(
                this,
                wallPapers,
                false
            )
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, getListTag())


        // The library starts load-more once scrolling comes within this many items of the list
        // end, so the next page is requested early.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)
        presenter.attachRecommendView(this)

        EventBus.getDefault().register(this)
    }

}
