/*
 * Shows the wallpapers of one tag in a two-column grid, below a collapsible header with the tag's
 * name, follower count, description, blurred background and follow button. initData reads the tag
 * id and name from the intent and builds the adapter and presenter; initView and initListeners use
 * that lateinit adapter, so initData must run before them. Each page request goes through
 * HomePresenter, which answers through onTopicLoaded or onLoadFailed. bindWallpapers replaces the
 * list on page 1 and appends on later pages, and page moves forward only after a full page
 * arrives. WallPaperEvent messages update like and collect counts on rows already loaded.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_tag.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AppSettings
import unnamed.BlurTransformation
import unnamed.DetailArgs
import unnamed.EventTracker
import unnamed.FollowView
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions
import unnamed.LoadMoreView
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.ViewScroller
import unnamed.WallPaperEvent

import kotlin.math.abs

/**
 * Implements TopicView and FollowView so that HomePresenter, which gets this activity through
 * setView, can send list, header and follow results back to it.
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView, FollowView {

    /**
     * Read from EXTRA_TAG_ID with a default of -1 when the extra is absent, then sent with every
     * list request and follow request.
     */
    var tagId: Int = 0
    /**
     * Time in milliseconds of the last follow click that was let through; 0 means no click yet,
     * and concernClickEvent does not throttle in that case.
     */
    var lastClickTime: Long = 0
    lateinit var presenter: HomePresenter
    lateinit var adapter: WallPaperListAdapter
    var tagName: String? = null
    /**
     * Keeps the progress bar to the very first load; resetAndLoad sets page back to 1 but leaves
     * this false, so a pull-to-refresh shows no progress bar.
     */
    var isFirstLoad = true
    /**
     * Keeps list-building state across pages and is reset whenever page 1 is bound.
     */
    private val listDataHelper = ListDataHelper()

    var wallpaperList = ArrayList<WallPaperBean>()
    /**
     * Next page to request, counting from 1.
     */
    var page = 1
    /**
     * Serves as the request size, the load-more preload distance and the threshold that decides
     * whether a page counts as full.
     */
    var pageSize = 26

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag

    override fun initView() {
        super.initView()
        tvTitle.text = tagName
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this@WallPaperListByTagActivity))
        listWallPaperListAct.layoutManager = GridLayoutManager(this@WallPaperListByTagActivity, 2)
        listWallPaperListAct.adapter = adapter
        //header的设置
        initHeaderBehavior()
    }

    override fun initListeners() {
        super.initListeners()
        // Refresh only fires while the header is fully collapsed, because initHeaderBehavior turns
        // refresh on and off.
        srlWallPaperList.setOnRefreshListener {
            resetAndLoad()
        }
        // Tracks the click, opens the detail screen with the whole adapter list and the clicked
        // position so detail can page through the neighbours, then reports action type 4 for that
        // wallpaper's id.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            EventTracker.track(oldPageId = StringDecoder.decode(""),
                提交数据 = EventTracker.buildParams(oldPageId = StringDecoder.decode(""),
                    elementId = StringDecoder.decode(""),
                    contentId = StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    activityName = tagName.toString()))
            val list = baseAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.toDetail(this@WallPaperListByTagActivity,
                DetailArgs(list, position),
                内容来源 = PageTag.SUBJECT_DETAIL_LIST)
            WallPaperModuleHelper.reportAction(type = 4,
                wallpaperId = list[position].id)
        }
        // Load-more reuses loadInitialData, which asks for the current page; bindWallpapers has
        // already moved page on after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadInitialData() }
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(oldPageId = StringDecoder.decode(""),
                        提交数据 = EventTracker.buildParams(oldPageId = StringDecoder.decode(""),
                            elementId = StringDecoder.decode(""),
                            actionType = StringDecoder.decode(""),
                            activityName = tagName.toString()))

                    val layoutManager = listWallPaperListAct.layoutManager!!
                    layoutManager as GridLayoutManager
                    //拿到最后可见的view的position

                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalCount: Int = layoutManager.itemCount
                    // Fires the end-of-list event only when the last item is fully on screen and
                    // load-more has ended; for example, with 30 items, a last visible position of
                    // 29 equals 30 - 1.
                    if (lastVisiblePosition == totalCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(oldPageId = StringDecoder.decode(""),
                            提交数据 = EventTracker.buildParams(oldPageId = StringDecoder.decode(""),
                                elementId = StringDecoder.decode(""),
                                contentId = StringDecoder.decode(""),
                                actionType = StringDecoder.decode(""),
                                activityName = tagName.toString()))
                    }
                }
            }

        })
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // The progress bar is shown only when page is 1 and isFirstLoad is still true, so later
        // pages and refreshes skip it.
        if (page == 1 && isFirstLoad) { //只在第一次加载时显示
            AppSettings.showProgressBar(activity = this)
            isFirstLoad = false
        }
        presenter.requestWallpaperListByTag(tagId, page, pageSize, 0)
    }

    /**
     * 重置页码并重新加载数据
     */
    private fun resetAndLoad() {
        // Going back to page 1 makes bindWallpapers replace the list and reset listDataHelper
        // instead of appending.
        page = 1
        loadInitialData()
    }

    override fun initData() {
        super.initData()
        tagId = intent.getIntExtra(EXTRA_TAG_ID, -1)
        tagName = intent.getStringExtra(EXTRA_TAG_NAME)
        EventTracker.track(oldPageId = StringDecoder.decode(""),
            提交数据 = EventTracker.buildParams(oldPageId = StringDecoder.decode(""),
                elementId = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                activityName = tagName.toString()))
        // The adapter starts on wallpaperList, with titles and ad slots enabled and two ad tags
        // set.
        adapter = WallPaperListAdapter(this@WallPaperListByTagActivity, wallpaperList, includeTitle = true, showAd = true).apply {
            setAdTag(adIdConfig = AdTag.AD_33025)
            setExtraAdTag(adIdConfig = AdTag.AD_33018)
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this@WallPaperListByTagActivity, emptyMessage)
        // Load-more is asked to start once the list is within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this@WallPaperListByTagActivity)
        presenter.setView(this)
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, the same thread that binds the adapter's rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Walks the loaded rows, changes only the first one whose id matches, then stops; no
        // adapter notify call is made here.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (i in 0 until list.size) {
            val wallPaperBean = list[i]
            if (wallPaperBean.id != event.wallpaperId) {
                continue
            }
            when {
                event.isCollect -> {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                }
                event.isLike -> {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                }
                event.isCancelCollect -> {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                }
                event.isCancelLike -> {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
            }
            Tag.log(StringDecoder.decode("") + wallPaperBean)
            break
        }
    }

    private val emptyMessage: String
        get() = StringDecoder.decode("")

    /** 加载列表数据失败的回调  */
    override fun onLoadFailed(type: Int) {
        // Stops the refresh and load-more spinners and ignores any exception from doing so.
        try {
            // 结束加载
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) { }
        // Only a page-1 failure shows the empty view; page is not advanced on failure, so the next
        // load-more asks for the same page again.
        if (page == 1) {
            AppSettings.removeProgressBar(this@WallPaperListByTagActivity)
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvMessage: TextView = emptyView.findViewById(R.id.tvEmptyForWallpaperList)
            tvMessage.text = emptyListText
            adapter.setEmptyView(emptyView)
        }
    }

    private val emptyListText: String
        get() = StringDecoder.decode("")

    override fun updateFollowButton() {
        // Derives the state from what the detailed button currently shows: true whenever its text
        // differs from that one fixed label.
        setFollowState(StringDecoder.decode("") != detailed_follow_state.text)
    }

    @Throws(JSONException::class)
    fun concernClickEvent(view: View) {
        // 2秒内的重复点击只弹提示
        if (System.currentTimeMillis() - lastClickTime < 2000L && lastClickTime > 0L) {
            Toast.makeText(this@WallPaperListByTagActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        // followType is 2 when the detailed button shows that fixed label and 1 otherwise, so the
        // request depends on the label updateFollowState last set.
        presenter.followTag(id = tagId, followType = if (StringDecoder.decode("") == detailed_follow_state.text) 2 else 1)
    }

    override fun onTopicLoaded(tagWallpaperBean: TopicWallPaperBean) {
        // When the response has no wallpaper list, bindWallpapers is skipped, so page does not
        // move and the list stays as it was.
        tagWallpaperBean.wallpaperList?.let { bindWallpapers(it) }
        tvTitleName.text = tagWallpaperBean.tagName
        // The follower count is shown with a fixed suffix added to it.
        follow_people.text = tagWallpaperBean.concernCount + StringDecoder.decode("")
        details_info.text = tagWallpaperBean.tagDes
        setFollowState(tagWallpaperBean.alreadyConcern)
        // The background load is posted to the UI thread, like setFollowState.
        runOnUiThread { loadTagBackground(this@WallPaperListByTagActivity, tagWallpaperBean) }
    }

    /**
     * Ends the pull-to-refresh animation and ignores any exception it throws.
     */
    private fun finishRefreshSafely() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun setFollowState(isconcern: Boolean) {
        // Posted with runOnUiThread so presenter callbacks can call it from any thread.
        runOnUiThread { updateFollowState(isconcern, this@WallPaperListByTagActivity) }
    }

    /**
     * Adds one page of results to the list; whether it replaces or appends is decided by the page
     * value at the moment of the call.
     */
    fun bindWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        // 第一页清空集合
        if (page == 1) {
            AppSettings.removeProgressBar(this@WallPaperListByTagActivity)
            // 关闭下拉刷新
            finishRefreshSafely()
            // 第一页的时候清空
            listDataHelper.reset()
            // 构建数据
            val newList = listDataHelper.buildList(wallpapers) { wallPaperBean, linkedList ->
                listDataHelper.addAdItem(wallPaperBean, linkedList)
            }
            // 刷新数据
            adapter.setList(newList)
            //第一页数据为空则显示为空view
            if (newList.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvMessage = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvMessage.text = emptyListText
                adapter.setEmptyView(emptyView)
            }
        } else {
            // 增加数据
            val newList = listDataHelper.buildList(wallpapers) { wallPaperBean, linkedList ->
                listDataHelper.addAdItem(wallPaperBean, linkedList)
            }
            adapter.addData(newList)
        }
        // 加载更多
        if (wallpapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    private fun initHeaderBehavior() {
        // Refresh starts off and is turned on only when the header reports it is fully collapsed.
        srlWallPaperList.setEnableRefresh(false)
        // Both views must sit in a CoordinatorLayout whose layout params carry a HeaderBehavior
        // and a ContentBehavior, or these casts throw.
        val headerParams = findViewById<FrameLayout>(R.id.details_head).layoutParams
        val headerParam: CoordinatorLayout.LayoutParams = headerParams as CoordinatorLayout.LayoutParams
        val headerBehavior = headerParam.behavior
        val header = headerBehavior as HeaderBehavior

        val contentParams = findViewById<LinearLayout>(R.id.behavior_content).layoutParams
        val contentParam: CoordinatorLayout.LayoutParams = contentParams as CoordinatorLayout.LayoutParams
        val contentBehavior = contentParam.behavior
        val content = contentBehavior as ContentBehavior
        // The limit is negative because the header moves up, by at most 192dp.
        header.setOffsetLimit((-applicationContext.resources.getDimension(R.dimen.pipi_dp_192)).toInt())
        header.setNestedEnabled(true)
        content.setHeaderId(headId = R.id.details_head)
        content.setContentOffset(offset = resources.getDimension(R.dimen.pipi_dp_80).toInt())
        header.setCallback(object : HeaderBehavior.OffsetCallback {
            // Full expansion shows the compact title and follow button again and blocks refresh.
            override fun onExpanded() {
                //当完全展开时
                tvTitle.visibility = View.VISIBLE
                simple_follow_state.visibility = View.VISIBLE
                srlWallPaperList.setEnableRefresh(false)
            }

            // Any offset that is not fully shown hides the compact title and follow button; only
            // onExpanded brings them back.
            override fun onOffsetChanged(show: Boolean, offset: Int, headerOffset: Int) {
                if (!show) {
                    //没有完全展开
                    simple_title.setBackgroundColor(Color.TRANSPARENT)
                    tvTitle.visibility = View.GONE
                    simple_follow_state.visibility = View.GONE
                }
            }

            override fun onCollapsed() {
                //完全折叠处理
                simple_title.setBackgroundColor(Color.TRANSPARENT)
                tvTitle.visibility = View.GONE
                simple_follow_state.visibility = View.GONE
                // Refresh is possible only in this fully collapsed state.
                srlWallPaperList.setEnableRefresh(true)
            }
        })
        header.setOffsetListener(object : ViewScroller.ScrollListener {
            override fun onScrolled(fragment: View?, nestedScrollChild: View?, x: Float, y: Float) {
                // A negative y from the header is passed on to the list as a smooth scroll of the
                // same size; for example, y = -40 scrolls the list by 40 pixels.
                if (y < 0) {
                    listWallPaperListAct.smoothScrollBy(0, abs(y).toInt(), AccelerateDecelerateInterpolator())
                }
            }

            override fun onSettled() {

            }

            override fun onSettleOpen() {

            }

            override fun onSettleClose() {

            }
        })
    }

    companion object {

        /**
         * Intent extra keys that initData reads; callers must put the tag name and id under these
         * keys.
         */
        @JvmField
        val EXTRA_TAG_NAME: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_TAG_ID: String = StringDecoder.decode("")

        /** 更新关注状态  */
        private fun updateFollowState(isFollow: Boolean, activity: WallPaperListByTagActivity) {
            if (isFollow) {
                activity.detailed_follow_state.text = StringDecoder.decode("")
                activity.detailed_follow_state.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                activity.simple_follow_state.text = StringDecoder.decode("")
                activity.simple_follow_state.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                activity.detailed_follow_state.text = StringDecoder.decode("")
                activity.detailed_follow_state.setBackgroundResource(R.drawable.bg_fae14d_c16)
                activity.simple_follow_state.text = StringDecoder.decode("")
                activity.simple_follow_state.setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }

        private fun loadTagBackground(activity: WallPaperListByTagActivity, tagWallpaperBean: TopicWallPaperBean) {
            // Loads the tag's background image blurred into the header; any exception is ignored,
            // and the header is left without that image.
            try {
                ImageLoader2.with(activity).load(tagWallpaperBean.bgImgUrl).apply(
                    RequestOptions.bitmapTransform(BlurTransformation(activity.applicationContext, 25, 3))
                ).into(activity.paper_tag_background)
            } catch (e: Exception) {}
        }
    }
}
