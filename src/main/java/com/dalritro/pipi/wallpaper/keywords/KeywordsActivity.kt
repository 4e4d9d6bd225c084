/*
 * Shows the wallpapers for one keyword in a two-column grid with pull-to-refresh and load-more.
 * Callers open it through start, which logs the click and stores the keyword in a companion field,
 * because the launch Intent carries no extras. Refresh and load-more both call
 * loadKeywordWallpapers, which asks HomePresenter for the list by keyword id. The presenter
 * answers through showWallPapers or onLoadError, and both end any refresh. Tapping an item hands
 * the whole list and its position to the detail screen.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.KeywordsView
import unnamed.LoadMoreView
import unnamed.StringDecoder

class KeywordsActivity : BaseActivity(), KeywordsView {
    val presenter by lazy { HomePresenter(this) }

    //GridLayoutManager适配器
    private val historyAdapter = MakeHistoryAdapter()

    private val pageSource: String
        get() = StringDecoder.decode("")

    companion object {
        // Shared by all instances: start sets it, and initViews and loadKeywordWallpapers read it,
        // so opening a second keyword replaces what every screen reads.
        private var currentBean: KeyWordsBean? = null

        private fun reportKeywordClick(keyWordsBean: KeyWordsBean) {
            // Logs the click event with the keyword text as the final parameter, before the screen
            // opens.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    keyWordsBean.wd
                )
            )
        }

        fun start(context: Context, keyWordsBean: KeyWordsBean) {
            reportKeywordClick(keyWordsBean)
            currentBean = keyWordsBean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }
    }

    /**
     * Any exception from finding or finishing the refresh layout is swallowed, so callers need no
     * guard.
     */
    private fun stopRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = currentBean?.wd
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = historyAdapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
    }

    override fun initListeners() {
        super.initListeners()
        //点击跳转详情页
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            val wallPaperList = adapter.data as ArrayList<WallPaperBean>?
            if (wallPaperList != null) {
                // Passes the full adapter list with the tapped index, so the detail screen starts
                // at that wallpaper.
                DetailPresenter.openDetail(
                    this,
                    DetailArgs(wallPaperList, position),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    sourceType = 0
                )
            }
        }

        //设置刷新监听
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            loadKeywordWallpapers()
        }
    }

    override fun loadKeywordWallpapers() {
        //访问接口加载数据
        currentBean?.id?.let { presenter.loadWallpaperListByType(it) }
    }

    override fun showWallPapers(wallpapers: ArrayList<WallPaperBean>) {
        stopRefresh()
        //展示壁纸列表
        historyAdapter.setList(wallpapers)
        // Marks load-more as finished with no further data after every result.
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadError(code: Int) {
        stopRefresh()
    }

    override fun initData() {
        // Registers this activity to receive the presenter's list results.
        presenter.setWallpaperListView(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            loadKeywordWallpapers()
        }
        historyAdapter.loadMoreModule.loadMoreView = LoadMoreView(this, pageSource)
        // Load-more fires when the list is within two items of its end.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun getLayoutId(): Int = R.layout.activity_keywords
}
