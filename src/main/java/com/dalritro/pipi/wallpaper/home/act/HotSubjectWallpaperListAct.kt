/*
 * Shows a paged vertical list of tag groups through HotSubjectAdapter, fed by HomePresenter, which
 * reports back through the TagGroupView callbacks showTagGroups and onLoadFailed. initData creates
 * the presenter and registers with EventBus, and loadInitialData then asks for the first page.
 * Pull-to-refresh resets page to 1 and reloads, while the adapter's load-more hook asks for the
 * current page. showTagGroups replaces the list on page 1 and appends otherwise, and it advances
 * page only when a full page arrives. Like and collect changes made elsewhere arrive as
 * WallPaperEvent and are patched into the wallpapers already loaded.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.TagGroupView
import unnamed.WallPaperEvent

class HotSubjectWallpaperListAct : BaseActivity(),TagGroupView {
    var presenter: HomePresenter? = null
    /**
     * Next page to request, starting at 1; showTagGroups increments it after each full page and
     * refreshData sets it back to 1.
     */
    var page = 1
    /**
     * Number of groups asked for per request; a reply with fewer groups than this is taken as the
     * last page.
     */
    var pageSize = 4
    var subjectAdapter: HotSubjectAdapter = HotSubjectAdapter(this)
    private val headerAdapter = HotListHeaderAdapter()
    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list4_hot

    override fun initViews() {
        super.initViews()
        srl.setRefreshHeader(ClassicsHeader(this))
        // Puts an empty View in the adapter's header slot.
        subjectAdapter.setHeaderView(View(this))
        rcvList4Tag.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { onBackPressed() }
        srl.setOnRefreshListener {
            refreshData()
        }
        /** 加载更多 */
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the current page, which showTagGroups has already moved past the last full page
            // it received.
            requestPage()
        }
        // Tapping a tag in the header records an event and opens WallPaperListByTagActivity,
        // passing the tag's id and name as extras.
        headerAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as TagGroupBean
            EventTracker.track("", EventTracker.buildParams("", "", "", "", data.name.toString()))
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra("", data.id)
            intent.putExtra("", data.name)
            startActivity(intent)
        }
        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the settle into idle is tracked, so one event is recorded per scroll rather
                // than per movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track("", EventTracker.buildParams("", "", action = ""))
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) { //接收喜欢收藏
        // Runs on the main thread. Every group is scanned, and in each group the first wallpaper
        // with a matching id gets one change, checked in the order collect, like, uncollect,
        // unlike, so an event with several flags set applies only the first.
        val list = subjectAdapter.data
        for (data in list) {
            val tagList = data.list ?: continue
            for (e in tagList) {
                if (e.id == event.wallpaperId) {
                    if (event.isCollected) {
                        e.collectNum++
                        e.collectStatus = true
                    } else if (event.isLiked) {
                        e.likeNum++
                        e.likeStatus = true
                    } else if (event.isUncollected) {
                        e.collectNum--
                        e.collectStatus = false
                    } else if (event.isUnliked) {
                        e.likeNum--
                        e.likeStatus = false
                    }
                    // Leaves only this group's list; later groups are still scanned, so the same
                    // wallpaper in another group is updated too.
                    break
                }
            }
        }
        // Redraws the whole list, since the changed rows are not tracked.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun isPagingEnabled(): Boolean = false
    override fun initData() {
        super.initData()
        EventTracker.track("", EventTracker.buildParams("", "", action = ""))
        //EventBus 注册
        EventBus.getDefault().register(this)

        presenter = HomePresenter()
        presenter?.attachTagGroupView(this)
    }

    //画面初始加载
    override fun loadInitialData() {
        super.loadInitialData()
        presenter?.loadSubjectWallpapers(page,  pageSize )
    }
    //请求分页数据
    private fun requestPage() {
         presenter?.loadSubjectWallpapers(page,  pageSize )
    }
    //下拉刷新
    private fun refreshData() {
        // With page back at 1, showTagGroups replaces the list instead of appending to it.
        page = 1
        // 重新加载数据
        loadInitialData()
    }

    private fun initHeader() {
        // 创建一个头部视图容器
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)

        // 使用FlexboxLayoutManager
        val headerLayoutManager = FlexboxLayoutManager(this)
        headerLayoutManager.flexDirection = FlexDirection.ROW // 水平方向排列
        headerLayoutManager.flexWrap = FlexWrap.WRAP // 允许换行
        headerLayoutManager.justifyContent = JustifyContent.FLEX_START

        headerView.findViewById<RecyclerView>(R.id.rcvListHot).layoutManager = headerLayoutManager
        headerView.findViewById<RecyclerView>(R.id.rcvListHot).adapter = headerAdapter

        subjectAdapter.setHeaderView(headerView)
    }
    override fun onTagGroupsEmpty(tagGroups: ArrayList<TagGroupBean>) {
    }
    override fun showTagGroups(tagGroups: ArrayList<TagGroupBean>) {
        // Appends one WallPaperBean(4) to the end of each group's wallpaper list; groups whose
        // list is null are left as they are.
        for (i in tagGroups){
            val list = i.list?:continue
            list.add(WallPaperBean(4))
        }
        if (page == 1) {
            srl?.finishRefresh()
            // Only the first page goes through insertAdPlaceholder; later pages are appended
            // unchanged.
            subjectAdapter.setList(  insertAdPlaceholder(tagGroups))
        } else {
            subjectAdapter.addData(tagGroups)
        }

        // With pageSize 4, a reply of four groups marks load-more complete and moves page from 1
        // to 2, while a reply of three groups ends paging.
        if (tagGroups.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }
    // 逻辑插入广告位占位列表
    private fun insertAdPlaceholder(tagGroups: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // 如果用户是vip则不添加广告
        if (AppSettings.hasAnyVip()) return tagGroups
        // An empty list gets no entry inserted.
        if (tagGroups.size == 0) return tagGroups
        // The list passed in is changed in place and returned. With fewer than three groups,
        // TagGroupBean(1) is appended at the end; otherwise it is inserted at index 2, so five
        // groups become six with the new entry third.
        if (tagGroups.size < 3) {
            tagGroups.add(TagGroupBean(1))
        } else {
            val index = 2
            tagGroups.add(index, TagGroupBean(1))
        }
        return tagGroups
    }

    override fun onLoadFailed(errorCode: Int) {

        // Stops the refresh spinner; the list and page are not changed.
        srl?.finishRefresh()
    }

}
