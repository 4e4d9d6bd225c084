/*
 * Bottom popup that lists recommended wallpapers in a two-column grid, fetched page by page with a
 * POST request. setupContent attaches the grid, binds the listeners and loads the first page.
 * After that, the adapter's load-more hook repeats the same request. showWallpapers replaces the
 * list on page 1 and appends on later pages. It advances pageNo only when a full page arrives.
 * Each card's add button posts that one wallpaper on EventBus when
 * MulticlassWallpaperAct.isAllowed(1) passes, then shows a toast and refreshes cached config a
 * second later. Tracking events are sent on show, on close and on each add tap.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallPaperList

/**
 * 推荐壁纸列表
 */
class RecommendWallpaperDialog(mContext: Context) : BaseBottomPopupView(mContext) {
    var mContext: Context = mContext
    /**
     * One-based index of the next page to request; only showWallpapers increments it.
     */
    var pageNo: Int = 1
    /**
     * This value is also the full-page threshold: a reply with fewer than 100 items ends
     * load-more.
     */
    var pageSize: Int = 100
    /**
     * Lazy, so initRecyclerView and the load-more listener in bindListeners share one adapter
     * instance.
     */
    val adapter: Adapter by lazy { Adapter() }

    override fun getImplLayoutId() = R.layout.dialog_remommend_wallpaper

    override fun bindListeners() {
        //关闭弹窗
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //注册事件跟踪
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventData(
                    businessType = StringDecoder.decode(""),
                    schoolSession = StringDecoder.decode(""),
                    userID = StringDecoder.decode(""),
                    eventCode = StringDecoder.decode("")
                )
            )

            //关闭页面
            dismiss()
        }

        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the current pageNo, which showWallpapers already advanced after the last full
            // page.
            requestWallpapers()
        }
    }

    //请求壁纸列表
    private fun requestWallpapers() {
        val url = StringDecoder.decode("")
        // The body holds the page number, the page size and a third field fixed at 0.
        val params = JSONObject()
        params.put(StringDecoder.decode(""), pageNo)
        params.put(StringDecoder.decode(""), pageSize)
        params.put(StringDecoder.decode(""), 0)
        ReportSender().post(url, params, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response changes nothing; otherwise the response's data field is parsed
                // as a JSON array of WallPaperBean.
                response?.let {
                    val data = it.optString(StringDecoder.decode(""))
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(data, GsonUtils.getListType(WallPaperBean::class.java))
                    showWallpapers(list)
                }
            }

            // On failure nothing changes: pageNo stays the same and the load-more module is
            // neither completed nor ended.
            override fun onFailure(response: JSONObject?) {}

        })
    }

    private fun showWallpapers(list: ArrayList<WallPaperBean>) {
        //列表
        if (pageNo == 1) {
            // setList replaces any earlier items, so page 1 always starts from a fresh list.
            adapter.setList(list)
            if (list.size == 0) {
                // The empty view is set only when the first page is empty; an empty later page
                // just ends load-more below.
                val emptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        //加载更多完成，开始下一步加载
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            //加载更多结束
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    //初始化RecyclerView
    private fun initRecyclerView() {
        // Two columns, vertical scrolling, not reversed.
        val layoutManager = GridLayoutManager(this.getContext(), 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    /**
     * The grid and listeners are set up before the first request, so the reply lands in an
     * attached adapter whose load-more hook is already bound.
     */
    override fun setupContent() {
        super.setupContent()
        initRecyclerView()//初始化RecyclerView
        bindListeners()//绑定点击监听
        requestWallpapers()
    }

    override fun trackShowEvent() {
        super.trackShowEvent()
        //注册事件跟踪
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventData(
                businessType = StringDecoder.decode(""),
                schoolSession = StringDecoder.decode(""),
                eventCode = StringDecoder.decode(""),
            )
        )
    }


    /**
     * Implementing LoadMoreModule is what gives this adapter the loadMoreModule the dialog uses
     * for paging.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list),
        LoadMoreModule {
        override fun convert(
            holder: BaseViewHolder,
            item: WallPaperBean
        ) {
            holder.itemView.apply {
                //卡片封面
                ImageLoader
                    .with(this@Adapter.context)
                    .load(item.reSizeImg)
                    .into(this.findViewById<ImageView>(R.id.imgCover))
                //添加事件
                this.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                    //注册事件跟踪
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEventData(
                            businessType = StringDecoder.decode(""),
                            schoolSession = StringDecoder.decode(""),
                            userID = StringDecoder.decode(""),
                            eventCode = StringDecoder.decode(""),
                            orderExecStr = item.id.toString(),
                        )
                    )

                    // When isAllowed(1) is false, the tap only records the tracking event.
                    if (MulticlassWallpaperAct.isAllowed(1)) {
                        // The setting is saved before the wallpaper is posted on EventBus as a
                        // one-item WallPaperList.
                        AppSettings.saveSetting(StringDecoder.decode(""))

                        //通知增加一张壁纸
                        EventBus.getDefault().post(WallPaperList(arrayListOf(item)))

                        //延迟1000毫秒
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Runs on the main looper one second after the tap. The handler is not
                            // tied to the dialog, so the toast and cachedConfig still run after
                            // the dialog is dismissed.
                            ToastUtils.showShort(StringDecoder.decode(""))
                            AppSettings.cachedConfig()
                        }, 1000)

                    }
                }
            }
        }
    }
}
