/*
 * Shows a two-column grid of gravity wallpapers, one page at a time, and keeps each item's like
 * and collect counts in step with events from the event bus. initView builds the adapter and
 * registers for events, onViewReady attaches the adapter, and initListeners wires refresh,
 * load-more and item clicks. Loading goes through the presenter, which reports back through
 * onDataLoaded or onLoadFail. The page counter links these steps: refresh resets it to 1, and it
 * moves forward only after a full page arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.GravityView
import unnamed.LoadMoreView
import unnamed.WallPaperEvent
import unnamed.WallPaperPresenter
import unnamed.StringDecoder

class HasSetGravityWallpaperFragment : BaseFragment(), GravityView {

    /**
     * Set in initView. That method must run before onViewReady, initListeners or any event touches
     * the adapter.
     */
    lateinit var adapter: GravityWallpaperListAdapter
    /**
     * Created on the first loadData. It gets this fragment as its GravityView so it can call back
     * with results.
     */
    private val minePresenter by lazy { WallPaperPresenter(this) }
    var wallPapers = arrayListOf<WallPaperBean>()
    /**
     * Number of the next page to request.
     */
    var page = 1
    /**
     * Used three ways: as the request size, as the preload distance, and as the threshold that
     * decides whether more pages exist.
     */
    private val pageSize = 10

    private val pageTag: String
        get() = StringDecoder.decode("")
    private val emptyText: String
        get() = StringDecoder.decode("")

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes adapter data in place. Only the first item whose
     * id matches is changed, and items that are not WallPaperBean are skipped. The flags are
     * checked in order, so an event with several flags set applies only the first one. For
     * example, collectNum 5 with isCollect becomes 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(db: WallPaperEvent) {
        val list = adapter.data as ArrayList<GravityBean>
        for (index in 0 until list.size) {
            val gravityBean: WallPaperBean = list[index] as? WallPaperBean ?: continue
            if (gravityBean.id == db.wallpaperId) {
                if (db.isCollect) {//添加喜欢
                    gravityBean.collectNum = gravityBean.collectNum.plus(1)
                    gravityBean.collectStatus = true
                } else if (db.isLike) {//点赞
                    gravityBean.likeNum = gravityBean.likeNum.plus(1)
                    gravityBean.likeStatus = true
                } else if (db.isCancelCollect) {//取消喜欢
                    gravityBean.collectNum = gravityBean.collectNum.minus(1)
                    gravityBean.collectStatus = false
                } else if (db.isCancelLike) {//取消点赞
                    gravityBean.likeNum = gravityBean.likeNum.minus(1)
                    gravityBean.likeStatus = false
                }
                Tag.fallbackTag(msg = StringDecoder.decode("") + gravityBean)
                break
            }
        }
    }

    override fun initView() {
        super.initView()
        adapter = GravityWallpaperListAdapter()
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), pageTag)
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Registered here and released in onDestroy. Events keep arriving while the view is
        // destroyed but the fragment still exists.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    /**
     * Any exception thrown by the refresh layout is swallowed, so the callers can go on to finish
     * the load-more state.
     */
    fun hideRefresh() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun refresh() {
        page = 1
        loadData()
    }

    /**
     * The page number is not changed here. onDataLoaded moves it forward only after a full page.
     */
    override fun loadData() {
        super.loadData()
        minePresenter.loadGravities(page, pageSize)
    }

    override fun onViewReady() {
        super.onViewReady()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    /**
     * Stops both spinners. The empty view is shown only when page 1 fails, so items already loaded
     * stay visible. Returns early if the fragment has no context.
     */
    override fun onLoadFail(i: Int) {
        try {
            hideRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        val context = context ?: return
        if (page == 1) {
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.tvEmptyForWallpaperList.text = emptyText
            adapter.setEmptyView(view)
        }
    }

    override fun initListeners() {
        super.initListeners()
        srlWallPaperList.setOnRefreshListener {
            refresh()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            GravityPreviewActivity.Launcher.launch(requireContext(), GravityBeanList().apply {
                this.position = position
                listData = adapter.data as ArrayList<GravityBean>
            })
        }
        // Reuses loadData with the page number that the last full page already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * Page 1 replaces the list and any other page is appended. With pageSize 10, a result of 10
     * items marks the load complete and moves page to 2. A result of 7 ends paging and leaves page
     * unchanged.
     */
    override fun onDataLoaded(data: ArrayList<GravityBean>) {
        if (page == 1) {
            hideRefresh()
            adapter.setList(data)
            if (data.size == 0 && context != null) {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.tvEmptyForWallpaperList.text = emptyText
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(data)
        }
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else adapter.loadMoreModule.loadMoreEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
