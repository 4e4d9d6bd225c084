/*
 * Shows the daily recommendation list as a paged list of day entries with pull-to-refresh. A pull
 * resets the page counter to 1, and load-more reuses the current counter. Both go through loadPage
 * to the HomePresenter, which answers through showDayRecommend or showEmptyView. The page counter
 * is the shared state: page 1 replaces the adapter contents and marks its first entry as the
 * current day, later pages are appended, and each non-empty response advances the counter. The
 * companion builds the launch intent and reads a notification flag from an incoming intent.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import kotlinx.android.synthetic.main.activity_day_recommend.*
import org.json.JSONObject
import unnamed.CustomLoadMoreView
import unnamed.DayRecommendView
import unnamed.EventTracker
import unnamed.LoadingHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder

/**
 * Description     每日推荐
 */
class DayRecommendActivity : BaseActivity(), DayRecommendView {
    /**
     * Outer adapter of day entries; initData configures load-more on it before attaching it to the
     * RecyclerView.
     */
    private val timeAdapter = RecommendTimeAdapter()
    private var presenter: HomePresenter = HomePresenter()

    /**
     * Next page to request, starting at 1. Only a non-empty response increments it. For example,
     * after page 1 returns 10 entries, a load-more asks for page 2; if page 2 comes back empty,
     * the counter stays at 2.
     */
    private var page: Int = 1


    companion object Launcher {
        /**
         * Launches the screen with the notification flag stored as a boolean extra; the flag
         * defaults to false.
         */
        fun start(context: Context, fromNotification: Boolean = false) {
            context.startActivity(Intent(context, DayRecommendActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), fromNotification)
            })
        }

        /**
         * Looks for a JSON payload first in the intent's data string and, only when that is empty,
         * in a string extra. It returns true only when the payload holds the nested object and
         * that object's boolean entry is true. A missing payload, key or entry gives false. A
         * payload that is not valid JSON makes JSONObject throw JSONException out of this method.
         */
        fun isFromNotification(intent: Intent): Boolean {
            var pushData = intent.dataString
            if (TextUtils.isEmpty(pushData) && intent.extras != null) {
                pushData = intent.extras?.getString(StringDecoder.decode(""))
            }
            if (!TextUtils.isEmpty(pushData)) {
                val json = JSONObject(pushData)
                if (json.has(StringDecoder.decode(""))) {
                    val jsonObj = json.getJSONObject(StringDecoder.decode(""))
                    return jsonObj != null && jsonObj.optBoolean(StringDecoder.decode(""), false)
                }
            }
            return false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_recommend
    }

    override fun initView() {
        super.initView()
        timeRecyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // The loading indicator stays up until the first data callback or empty callback hides it.
        LoadingHelper.showLoading(context = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        // A pull restarts paging from page 1 through onRefresh.
        refreshDayRecommend.setOnRefreshListener {
            onRefresh(it)
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        page = 1
        loadPage()
    }

    override fun showDayRecommend(bean: DayRecommendListBean) {
        runOnUiThread {
            onDataLoaded(bean)
        }
    }

    /**
     * Runs on the UI thread through showDayRecommend. A null list only hides the loading indicator
     * and returns, so the refresh header and load-more state stay as they are.
     */
    private fun onDataLoaded(bean: DayRecommendListBean) {
        LoadingHelper.hideLoading(this)
        val list = bean.list
        if (list == null) {
            return
        }
        // Page 1 replaces the list and stops the refresh header. Its first entry gets type 1, so
        // RecommendTimeAdapter binds it with the current-day layout. Later pages are appended
        // after the loaded entries.
        if (page == 1) {
            //首页第一页
            hideRefresh()
            list?.let {
                if (it.size > 0) {
                    val bean = it.get(0)
                    bean.type = 1
                }
            }

            timeAdapter.setList(bean.list)

        } else {
            timeAdapter.addData(bean.list!!)
        }

        // An empty page ends load-more without advancing page. Otherwise page advances and the
        // footer returns to idle, so the next scroll to the end can request the following page.
        if (bean.list!!.size == 0) {
            timeAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initData() {
        super.initData()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId = StringDecoder.decode("")
            )
        )
        presenter.attachDayRecommendView(this)
        // The footer shows the screen title text, and each load-more request calls onRetry, which
        // asks for the current page.
        timeAdapter.loadMoreModule.loadMoreView = CustomLoadMoreView(this, getTitleText())
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            onRetry()
        }
        timeRecyclerView.adapter = timeAdapter
    }


    /**
     * Any exception thrown by finishRefresh is caught and discarded.
     */
    private fun hideRefresh() {
        try {
            refreshDayRecommend.finishRefresh()
        } catch (e: Exception) {

        }

    }

    override fun bindEvents() {
       imgBack?.setOnClickListener {
           onBackPressed()
       }
    }

    /**
     * On page 1, the empty view replaces the list content and the loading indicator is hidden. On
     * a later page, an empty answer only closes the refresh header and ends load-more, so the
     * entries already loaded stay visible.
     */
    override fun showEmptyView(i: Int) {
        if (page == 1) {
            LoadingHelper.hideLoading(this)
            hideRefresh()
            var emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            timeAdapter.setEmptyView(emptyView)
        } else {
            hideRefresh()
            timeAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun onRetry() {
        loadPage()
    }

    /**
     * Requests the current page; the result comes back through showDayRecommend or showEmptyView.
     */
    override fun loadPage() {
        presenter.loadDayRecommendList(page)
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    private fun getTitleText(): String {
        return StringDecoder.decode("")
    }
}
