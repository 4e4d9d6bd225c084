/*
 * Shows wallpapers for the text-lock screen in a two-column grid, loaded one page at a time
 * through HomePresenter, which answers through the WallPaperListener callbacks onWallPapersLoaded
 * and onLoadError. The page counter is shared state: pull-to-refresh sets it to 1, and only a full
 * page of results advances it, so each loadData call asks for the next page. Tapping an item
 * narrows the list to bean types 0, 1 and 2 and opens the detail screen at the tapped bean's
 * position in that narrowed list. Clicks, scrolls and page starts are logged through logPageEvent,
 * which goes through sendEvent to EventTracker2.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setSafeClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_text_lock_main.*
import unnamed.DetailArgs
import unnamed.EventTracker2
import unnamed.LoadMoreView
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WallPaperListener

/**
 * 文字锁屏
 */
class TextLockMainActivity : BaseActivity(), WallPaperListener {
    /**
     * Page number the next loadData call requests. It starts at 1, onRefresh sets it back to 1,
     * and onWallPapersLoaded increments it only after a full page arrives.
     */
    private var page = 1
    private val listHelper = ListDataHelper()
    /**
     * Backing list given to the adapter when initAdapter builds it.
     */
    private var wallPaperList= arrayListOf<WallPaperBean>()
    /**
     * Set only in initAdapter, which must run before initViews and setListeners, or those throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter : WallPaperListAdapter

    private fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun initViews() {
        textLockRecycler.layoutManager = GridLayoutManager(applicationContext, 2)
        textLockRecycler.adapter = adapter
        textLockRefresh.setRefreshHeader(ClassicsHeader(applicationContext))

    }

    override fun setListeners() {
        close.setOnClickListener { onCloseClick(this) }
        textLockRefresh.setOnRefreshListener { onRefresh(this) }
        textLockSetting.setSafeClickListener { onSettingClick(this) }
        tutorial.setSafeClickListener { onTutorialClick(this) }
        clNoNetRoot.setOnClickListener { onRetryClick(this) }
        // Load-more reuses loadData. Because page was already advanced after the last full page,
        // this fetches the following page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMoreRequest(this)
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(this, baseQuickAdapter, view, position)
        }
        textLockRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Logs once when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logPageEvent(this@TextLockMainActivity, "", StringDecoder.decode(""))
                }
            }
        })
    }

    override fun loadData() {
        // A new presenter is created per request, and the current value of page decides which page
        // is fetched.
        HomePresenter(this).loadWallpaperListByType(page)
    }


    override fun onStart() {
        super.onStart()
        logPageEvent(this, "", StringDecoder.decode(""))
    }

    override fun onWallPapersLoaded(
        wallPaperList: ArrayList<WallPaperBean>
    ) {
        finishRefreshing()

        // Page 1 means a first load or a refresh, so the helper is reset and the whole list is
        // replaced. Any later page is appended.
        if (page == 1) {
            listHelper.reset()
            adapter.setList(listHelper.wrapList(wallPaperList) { bean, viewType ->
                listHelper.bindItem(bean, viewType)
            })
        } else {
            adapter.addData(listHelper.wrapList(wallPaperList) { bean, viewType ->
                listHelper.bindItem(bean, viewType)
            })
        }

        // A result shorter than 20 is taken as the last page. For example, 20 items on page 1 set
        // page to 2 for the next load-more, while 15 items end load-more and leave page unchanged.
        if (wallPaperList.size < 20) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Hides the no-network view after any successful load, including one started by a retry.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()

        // A failure on the first page shows the full-screen retry view. A later failure only stops
        // the load-more spinner, and page is not advanced, so the same page is requested again.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initAdapter() {
        adapter = WallPaperListAdapter(
            activity = this,
            dataList = wallPaperList,
            itemType = 0
        ).apply {
            setTopAdTag(AdTag.AD_33030)
            setBottomAdTag(AdTag.AD_33031)
            setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        }

        adapter.loadMoreModule.loadMoreView = LoadMoreView(applicationContext, getPageName())
        // With the adapter library's preload setting, load-more is triggered while ten items are
        // still left to scroll, before the end is reached.
        adapter.loadMoreModule.preLoadNumber = 10
    }

    /**
     * Filters to bean types 0, 1 and 2 and finds where the tapped bean landed. For example, types
     * [0, 3, 1] with index 2 give the filtered list [first, third] and clickIndex 1.
     */
    private fun buildDetailArgs(list: ArrayList<WallPaperBean>, index: Int): DetailArgs {
        val allWallpapers = list.let {
            val out = arrayListOf<WallPaperBean>()
            it.forEach { bean ->
                if (bean.type == 0
                    || bean.type == 1
                    || bean.type == 2
                ) out.add(bean)
            }
            out
        }
        var clickIndex = 0
        // The flag is set only for this search and cleared right after, so later lookups don't
        // match this bean.
        list[index].isClick = true
        // Position of the clicked bean within the filtered list, 0 if it was filtered out
        for (idx in allWallpapers.indices) {
            if (allWallpapers[idx].isClick) {
                clickIndex = idx
                break
            }
        }
        list[index].isClick = false
        return DetailArgs(allWallpapers, clickIndex)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }


    private fun finishRefreshing() {
        // Any exception from finishRefresh is swallowed, so the load callbacks still update the
        // list and views.
        try {
            textLockRefresh.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Null arguments reach the tracker as the text "null", because toString is called on the
     * nullable values.
     */
    private fun sendEvent(
        event: String?, ele: String?, location: String?
    ) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event.toString(),
                ele.toString(),
                location = location.toString()
            )
        )
    }

    /**
     * Handlers take the activity explicitly and reach its private members, because they are
     * declared inside the activity class.
     */
    companion object {

        private fun onTutorialClick(
            activity: TextLockMainActivity
        ) {
            val event = StringDecoder.decode("")
            logPageEvent(activity, event = event)

            Navigator.openTutorial(activity)
        }

        private fun onLoadMoreRequest(activity: TextLockMainActivity) {
            activity.loadData()
        }

        /**
         * Retry calls loadData with the unchanged page, so after a first-page failure it asks for
         * page 1 again.
         */
        private fun onRetryClick(activity: TextLockMainActivity) {
            activity.loadData()
        }

        private fun onCloseClick(activity: TextLockMainActivity) {
            logPageEvent(activity, StringDecoder.decode(""))
            activity.finish()
        }

        /**
         * Resetting page before loading makes onWallPapersLoaded replace the list instead of
         * appending to it.
         */
        private fun onRefresh(activity: TextLockMainActivity) {
            activity.page = 1
            activity.loadData()
        }

        private fun onSettingClick(activity: TextLockMainActivity) {
            logPageEvent(activity, StringDecoder.decode(""))
            TextLockParameterActivity.start(activity)
        }

        private fun logPageEvent(
            activity: TextLockMainActivity,
            event: String,
            ele: String = StringDecoder.decode(""),
            location: String = ""
        ) {
            activity.sendEvent(event, ele, location)
        }

        private fun onItemClick(
            activity: TextLockMainActivity,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            // Every entry in the adapter data is cast to WallPaperBean, both for the event
            // location and for building the detail list.
            val list = activity.adapter.data
            val event = StringDecoder.decode("")
            val value = activity.adapter.data[position] as WallPaperBean?
            logPageEvent(
                activity = activity,
                event = event,
                location = value?.id.toString()
            )
            // A copy of the adapter data is passed in, so buildDetailArgs filters the copy and
            // leaves the adapter data as it is.
            val args = activity.buildDetailArgs(ArrayList(list.map { it as WallPaperBean }), position)
            DetailPresenter.openDetail(
                activity,
                args,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                fromType = 0,
                scene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            // Counted after the detail screen is opened, using the tapped item's id.
            WallPaperModuleHelper.reportCountEvent(4, (list[position] as WallPaperBean).id)
        }

    }
}
