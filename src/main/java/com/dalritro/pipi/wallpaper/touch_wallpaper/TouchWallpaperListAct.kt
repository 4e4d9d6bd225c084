/*
 * Shows a two-column grid of touch wallpapers fetched page by page through HomePresenter, with
 * pull-to-refresh, load-more paging, a no-network panel and event tracking. loadData requests the
 * current page; its success callback passes the results to onDataLoaded and its failure callback
 * calls showError, and both of these stop the refresh spinner. The page field is the shared paging
 * cursor: it starts at 1, is reset to 1 on refresh and advances only after a non-empty page
 * arrives. Tapping an item records an event and opens TouchWallpaperDetailAct.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.PageTagHelper
import unnamed.StringDecoder

class TouchWallpaperListAct : BaseActivity {

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_list

    private var presenter: HomePresenter = HomePresenter()

    /**
     * Page number the next loadData call requests; while it is 1, results replace the list instead
     * of being appended.
     */
    private var page: Int = 1

    private var adapter: TouchWallpaperListAdapter = TouchWallpaperListAdapter()

    private var category: CategoryBean? = null

    companion object {

        fun start(
            context: Context,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            // The tag travels in the intent so the started screen's pageTag() can report where it
            // was opened from.
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }

    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = (adapter.data[position] as TouchWallpaperBean)
        // The VIP parameter is picked by whether the tapped bean's execVipFeatures equals 1, and
        // the bean id is sent as the step flag.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), stepFlag = bean.id, info = pageTag().info,
            isVip = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")))
        TouchWallpaperDetailAct.start(this, bean, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the detail screen records the event again.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
            type = StringDecoder.decode(""), info = pageTag().info))
    }

    override fun initData() {
        // load more module
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, pageKey)
        // Load-more fires while two items remain before the end of the list, not only at the very
        // bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        // Asks for 20 items of the current page; the first lambda handles failure and the second
        // success.
        presenter.requestWallpaperList(page, 20, StringDecoder.decode(""), StringDecoder.decode(""), {
            showError()
        }, {
            // Only results that are TouchWallpaperBean are kept; other items are dropped before
            // display.
            onDataLoaded(it.filterIsInstanceTo(ArrayList<TouchWallpaperBean>()))
        })
    }

    fun onDataLoaded(beans: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        // Example: a refresh sets page to 1, so the 20 results replace the list and page becomes
        // 2; the next load-more fetches page 2 and appends it.
        if (page == 1) {
            adapter.setList(beans)
        } else {
            adapter.addData(beans)
        }

        // An empty page ends load-more and leaves page unchanged.
        if (beans.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        clNoNetRoot.visibility = View.GONE
    }

    override fun initView() {

        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = this.adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    private fun finishRefreshing() {
        // Safe call, so a missing refreshView is skipped instead of throwing.
        refreshView?.finishRefresh()
    }

    fun showError() {
        finishRefreshing()
        // Only a first-page failure shows the no-network panel; on later pages the loaded items
        // stay visible and the load-more footer is released.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        imgBack.setOnClickListener {
            finish()
        }

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 只有在完全停下的时候才打点
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                        type = StringDecoder.decode(""), info = pageTag().info))
                }
            }
        })

        clNoNetRoot.setOnClickListener {
            // page is not reset here, so a retry asks again for the page that failed.
            loadData()
        }

        refreshView.setOnRefreshListener {
            // Restarting from page 1 makes onDataLoaded replace the whole list.
            page = 1
            loadData()
        }

        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(baseAdapter, view, position)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private val pageKey: String get() = StringDecoder.decode("")

    constructor() : super()

    constructor(category: CategoryBean) : super() {
        this.category = category
    }

}
