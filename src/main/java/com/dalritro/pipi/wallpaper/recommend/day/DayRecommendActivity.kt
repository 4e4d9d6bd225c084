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
import unnamed.RefreshEvent2
import unnamed.StringDecoder

/**
 * Description     每日推荐
 */
class DayRecommendActivity : BaseActivity(), DayRecommendView {
    private val timeAdapter = RecommendTimeAdapter()
    private var presenter: HomePresenter = HomePresenter()

    private var page: Int = 1


    companion object Launcher {
        fun start(context: Context, fromNotification: Boolean = false) {
            context.startActivity(Intent(context, DayRecommendActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), fromNotification)
            })
        }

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
        LoadingHelper.showLoading(context = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        refreshDayRecommend.setOnRefreshListener {
            onRefresh(it)
        }
    }

    private fun onRefresh(layout: RefreshEvent2) {
        page = 1
        loadPage()
    }

    override fun showDayRecommend(bean: DayRecommendListBean) {
        runOnUiThread {
            onDataLoaded(bean)
        }
    }

    private fun onDataLoaded(bean: DayRecommendListBean) {
        LoadingHelper.hideLoading(this)
        val list = bean.list
        if (list == null) {
            return
        }
        if (page == 1) {
            //首页第一页
            hideRefresh()
            list?.let {
                if (it.size > 0) {
                    val bean = it.get(0)
                    bean.type = 1
                }
            }

            timeAdapter.玩畅玩玩畅畅玩想(bean.list)

        } else {
            timeAdapter.畅畅玩想想畅玩转(bean.list!!)
        }

        if (bean.list!!.size == 0) {
            timeAdapter.转想想畅畅畅玩().想想玩想玩转畅想转想()
        } else {
            page++
            timeAdapter.转想想畅畅畅玩().想玩转玩转玩想想畅转()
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
        timeAdapter.转想想畅畅畅玩().畅想转玩畅畅(CustomLoadMoreView(this, getTitleText()))
        timeAdapter.转想想畅畅畅玩().转想想畅畅(1)
        timeAdapter.转想想畅畅畅玩().想想想想畅转转玩玩转 {
            onRetry()
        }
        timeRecyclerView.adapter = timeAdapter
    }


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

    override fun showEmptyView(i: Int) {
        if (page == 1) {
            LoadingHelper.hideLoading(this)
            hideRefresh()
            var emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            timeAdapter.畅想转畅转畅转畅畅畅(emptyView)
        } else {
            hideRefresh()
            timeAdapter.转想想畅畅畅玩().想玩转玩转玩想想畅转()
        }
    }

    private fun onRetry() {
        loadPage()
    }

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
