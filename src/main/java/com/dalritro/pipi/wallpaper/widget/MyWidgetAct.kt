/*
 * Shows a paged list of the user's widgets. onCreate reads the intent extras and attaches the
 * presenter. requestData sends the current page to the presenter, and results arrive in
 * onDataLoaded. The page counter links the two: page 1 replaces the list, later pages are
 * appended, and the counter moves on only after a full page. Pull-to-refresh and a new intent both
 * go back to page 1 through resetPage. exposureListener reports rows to the tracker as they come
 * into view, and a refresh clears its record so reloaded rows are reported again.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.LoadMoreView
import unnamed.EventBus2
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetListView
import unnamed.WidgetPresenter

/**
 * 描述 : 我的小组件列表
 */
class MyWidgetAct : BaseActivity(),WidgetListView {

    var widgetType: Int = 2
    var sizeType: Int = 2
    /**
     * Page length sent with every request; onDataLoaded compares each result's size to it to
     * decide whether more pages may follow.
     */
    var pageSize: Int = 20
    /**
     * 1-based page to request next; onDataLoaded increments it only after a full page, and
     * resetPage sets it back to 1.
     */
    var page: Int = 1
    private val presenter: WidgetPresenter = WidgetPresenter()
    
    /**
     * Reports rows as they become visible while scrolling; every position is checked against
     * adapter.data, so positions outside the loaded rows are ignored.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {
        override fun onItemExposed(position: Int, widgetId: Int) {
            logExposure(position, widgetId)
        }

        private fun logExposure(position: Int, widgetId: Int) {
            // 埋点上报曝光的小组件
            if(position in 0 until adapter.data.size){
                // Size is reported as columns*rows, e.g. colNum 2 and rowNum 4 give "2*4"; a null
                // code is sent as an empty theme.
                adapter.data[position].let {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            size = "${it.colNum}*${it.rowNum}",
                            theme = it.code ?: ""
                        )
                    )
                }
            }
        }

        override fun getExposureStartPosition(): Int {
            return adapter.data.size
        }

        // Any position inside the loaded data counts as exposable and is keyed by the position
        // itself; any other position yields (false, null).
        override fun getExposureInfo(position: Int): Pair<Boolean, Int?> {
            // 只需要判断坐标范围即可
            return if (position in 0 until adapter.data.size) {
                Pair(true, position)
            } else {
                Pair(false, null)
            }
        }
    }

    val adapter: WidgetListAdapter by lazy {
        WidgetListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun isTitleVisible(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        // Replaces the adapter's load-more footer with one built from this activity and its page
        // name.
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this,getPageName())
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(ClassicsHeader(this))
        // Single vertical, non-reversed list backed by the lazily created adapter.
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = LinearLayoutManager(this@MyWidgetAct,RecyclerView.VERTICAL,false)
            adapter = this@MyWidgetAct.adapter
        }
    }
    
    private fun getPageName():String{
        return StringDecoder.decode("")
    }

    /**
     * 数据加载完成
     * @param list List<WidgetBean>
     */
    override fun onDataLoaded(list: ArrayList<WidgetBean>) {
        // Page 1 stops the refresh spinner and replaces the whole list; any other page is appended
        // to the rows already shown.
        if(page == 1){
            finishRefreshing()
            adapter.setNewData(list)
            // An empty first page gets a placeholder view with its own message; if building it
            // throws, the list is simply left empty.
            if (list.isEmpty()) {
                try {
                    val emptyView: View =
                        LayoutInflater.from(this)
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            // 主动曝光数据
            exposureListener.scheduleRefresh(rcvList)
        } else {
            adapter.addData(list)
        }
        // A full page means more may follow: with pageSize 20, a result of 20 ends load-more
        // normally and advances page, while 19 marks the end and leaves page unchanged.
        if(list.size >= pageSize){
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Clears the exposed set before reloading, so rows shown again at page 1 are reported once
        // more.
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            exposureListener.clearExposedItems()
            resetPage()
        }
        // Load-more requests the current value of page, which onDataLoaded has already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }

        // Code 300 from the adapter shows a toast and closes the screen; the adapter's other codes
        // are ignored.
        adapter.callback = Callback2 {
            when (it) {
                300 -> {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }
            }
        }

        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }
        // Scrolling the list drives exposure reporting through exposureListener.
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(exposureListener)
    }

    /**
     * Widget id from the intent, -1 when absent; parseIntent copies it into adapter.position.
     */
    var widgetId = -1

    /**
     * Restarts paging from the first page and requests it at once.
     */
    private fun resetPage() {
        page = 1
        requestData()
    }

    private fun parseIntent(data: Intent?) {
        // A missing intent or extra falls back to -1 for the id and to 2 for both the widget type
        // and the size type.
        widgetId = data?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        widgetType = data?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        sizeType = data?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.printDefault(
            StringDecoder.decode("") + widgetType +
                StringDecoder.decode("") + sizeType +
                StringDecoder.decode("") + widgetId
        )
        adapter.position = widgetId
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Requests an exposure pass for rows already on screen, without waiting for a scroll.
        exposureListener.scheduleRefresh(rcvList)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Empties the list before reading the new extras, so rows from the previous intent are not
        // shown while page 1 loads.
        adapter.setNewData(arrayListOf())
        parseIntent(intent)
        resetPage()
    }

    override fun requestData() {
        super.requestData()
        // Type, size, page and page size all go to the presenter as strings.
        presenter.reportPageParams(widgetType.toString(),sizeType.toString(),page.toString(),pageSize.toString())
    }

    override fun onPageStateChanged(state: Int) {
    }

    override fun onCreate() {
        super.onCreate()
        // Extras are parsed before the presenter is attached, so widgetType, sizeType and
        // adapter.position already hold the intent's values.
        EventBus2.register(this)
        parseIntent(intent)
        presenter.attachView(this)
    }

    private fun finishRefreshing(){
        // Does nothing if the refresh layout is not found.
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget)?.finishRefresh()
    }

    /**
     * Looked up again on each access rather than stored.
     */
    private val rcvList: RecyclerView
        get() = findViewById(R.id.rcvList)

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }
}
