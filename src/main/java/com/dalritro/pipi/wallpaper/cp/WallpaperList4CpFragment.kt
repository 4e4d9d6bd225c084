/*
 * Shows one category's wallpapers in a two-column grid and loads them page by page through
 * HomePresenter. Results come back in onLoadSuccess and onLoadError, the MiscListView callbacks.
 * Pull-to-refresh sets pageIndex back to 1 before requesting, while load-more requests the current
 * pageIndex, which onLoadSuccess advances only after a full page of pageSize items. In a default
 * category, the first item after a reset gets type 7 and spans both columns. EventBus
 * WallPaperEvents patch like and collect counts in place, and a tap opens the detail screen with
 * the openable items.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DetailArgs
import unnamed.EventTracker2
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.MiscListView
import unnamed.StringDecoder
import unnamed.WallPaperEvent

class WallpaperList4CpFragment : BaseFragment(), MiscListView {
    /**
     * Measured height of rootView, set by the runnable posted in initData; while it is still 0,
     * any downward scroll shows the top button.
     */
    var rootHeight = 0
    /**
     * Items passed through prepareItems since the last first-page result.
     */
    var loadedItemCount = 0
    /**
     * Net vertical scroll summed from onScrolled; only the top button resets it, and it decides
     * that button's visibility.
     */
    var scrollY = 0
    lateinit var presenter: HomePresenter
    lateinit var adapter: WallPaperListAdapter
    /**
     * Items prepared since the last first-page result; while it is 0, prepareItems marks the next
     * item as type 7 in a default category.
     */
    var addedCount = 0
    var category: CategoryBean? = null
    var pageScrollY = 0
    var categoryFlag = 0 // 请求参数，非0时不按默认分类处理

    /**
     * Returns this so the call can be chained at creation; requestPage does nothing until a
     * category is set.
     */
    fun withCategory(categoryBean: CategoryBean?): WallpaperList4CpFragment {
        category = categoryBean
        return this
    }

    /**
     * For example, defaultShow true with categoryFlag 0 gives true, but categoryFlag 3 gives false
     * whatever defaultShow is.
     */
    private fun isDefaultCategory() = category != null && category!!.defaultShow && categoryFlag == 0

    var refreshCount = 0

    private val wallPaperList = ArrayList<WallPaperBean>()

    /**
     * One-based page that the next request asks for.
     */
    var pageIndex = 1
    /**
     * Also used as the adapter's preload distance, so load-more fires while up to one page of
     * items is still unseen.
     */
    var pageSize = 26

    override fun initData() {
        super.initData()
        // Later reads go through adapter.data, because setNewData installs a new list in place of
        // wallPaperList.
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, 0)
        adapter.loadMoreModule.preLoadNumber = pageSize

        if (isDefaultCategory()) {
            // 默认分类时设置Misc接口视图
            adapter.setMiscListView(this)
        }

        presenter = HomePresenter()
        presenter.attachMiscListView(this)

        // 获取根布局高度
        val rootView = getViewById(R.id.rootView) as ConstraintLayout?
        rootView?.post {
            rootHeight = (getViewById(R.id.rootView) as ConstraintLayout?)?.height ?: 0
        }
    }

    override fun reloadData() {
        super.reloadData()
        // Unlike the refresh listener, this keeps pageIndex as it is.
        requestPage()
    }

    override fun initView() {
        super.initView()
        val smartRefreshLayout = getViewById(R.id.srlHomeTab) as SmartRefreshLayout
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            if (isDefaultCategory()) {
                // 默认分类首项占满一行
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Position 0 is the type-7 item that prepareItems marks in a default
                        // category.
                        return if (position == 0) 2 else 1
                    }
                }
            }
        }
        (getViewById(R.id.listHomeTab) as RecyclerView).layoutManager = gridLayoutManager
        (getViewById(R.id.listHomeTab) as RecyclerView).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        (getViewById(R.id.srlHomeTab) as SmartRefreshLayout).setOnRefreshListener { refreshLayout ->
            reloadFirstPage()
        }

        (getViewById(R.id.listHomeTab) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""), EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                    // The view can be gone when scrolling settles during teardown, and the casts
                    // below would then fail.
                    if (getViewById(R.id.listHomeTab) == null) return
                    val layoutManager: GridLayoutManager = (getViewById(R.id.listHomeTab) as RecyclerView).layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val childCount = layoutManager.itemCount
                    // For example, with 52 items, the last one fully visible at index 51 and
                    // loadMoreEnd already called, the user has reached the end of the data.
                    if (lastVisibleItemPosition == childCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        Tag.printDefault(StringDecoder.decode(""))
                        EventTracker2.trackEvent(
                            StringDecoder.decode(""), EventTracker2.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive downward and negative upward, so both sums track the net offset
                // from where counting began.
                scrollY += dy
                pageScrollY += dy
                // With rootHeight 1000, the button appears once the net scroll passes 2000 px and
                // hides again below that.
                if (scrollY > rootHeight * 2) {
                    (getViewById(R.id.imgHomeListTop) as ImageView?)?.visibility = View.VISIBLE
                } else (getViewById(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
            }
        })
        (getViewById(R.id.imgHomeListTop) as ImageView).setOnClickListener {
            // Resetting keeps the button hidden until the user again scrolls past two root
            // heights.
            scrollY = 0
            (getViewById(R.id.listHomeTab) as RecyclerView).scrollToPosition(0)
            (getViewById(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
        }
    }

    override fun initEvents() {
        super.initEvents()
        adapter.setOnItemClickListener { adapter1, view, position ->
            openWallpaperDetail(adapter1, view, position)
        }
        // Requests pageIndex, which was already advanced by the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription follows the fragment's lifetime, not its view's, and onMessageEvent
        // relies on adapter set in initData.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so clearing forces fresh lookups
        // when the view is recreated.
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getViewById(viewId: Int): View? {
        // Returns null when there is no view or no match; misses are not cached, so a later call
        // looks again.
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Stops at the first item with a matching id, and only the first true flag is applied, in
        // the order collect, like, cancel collect, cancel like.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in list) {
            if (wallPaperBean.id == event.wallpaperId) {
                if (event.isCollect) {
                    wallPaperBean.collectNum++
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum++
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum--
                    wallPaperBean.likeStatus = false
                }
                Tag.printDefault(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    // 实现MiscListView接口方法
    override fun onLoadSuccess(list: ArrayList<WallPaperBean>) {
        // Page 1 means an initial load or a pull-to-refresh, so the list is replaced and not
        // appended.
        if (pageIndex == 1) {
            finishRefresh()
            // 重置计数器
            refreshCount = 0
            loadedItemCount = 0
            // Reset before prepareItems so the new first item can become type 7.
            addedCount = 0
            adapter.setNewData(ArrayList<BaseBean>(prepareItems(list)))
            // An empty first page shows the empty view in place of the grid.
            if (list.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(prepareItems(list))
        }
        
        // With pageSize 26, 26 items mark the load complete and move pageIndex from 1 to 2, while
        // 10 items end load-more and leave pageIndex alone.
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        }
    }

    /**
     * Stops the refresh spinner and the load-more state; pageIndex is unchanged, so the next
     * request asks for the same page again.
     */
    override fun onLoadError(errorType: Int) {
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }
    
    // 刷新数据
    private fun reloadFirstPage() {
        pageIndex = 1
        requestPage()
    }

    private fun requestPage() {
        category?.let {
            // Skipped while category is null; categoryFlag and the category name go along with the
            // paging values.
            presenter.loadMiscList(it.id, pageIndex, pageSize, categoryFlag, category?.name)
        }
    }

    private fun finishRefresh() {
        try {
            (getViewById(R.id.srlHomeTab) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    // 处理数据
    private fun prepareItems(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val ll = arrayListOf<WallPaperBean>()
        for (wallPaperBean in list) {
            // In a default category, a first page of [A, B, C] marks only A as type 7; later pages
            // see addedCount above 0 and leave types as they are.
            if (isDefaultCategory() && addedCount == 0) wallPaperBean.type = 7
            ll.add(wallPaperBean)
            addedCount++
            loadedItemCount++
        }
        return ll
    }

    private fun openWallpaperDetail(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Ignores a second tap on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val itemList = adapter.data as ArrayList<WallPaperBean>
        when (itemList[position].type) {
            // Types 0, 1, 2 and 7 open the detail screen; any other type does nothing on tap.
            0, 1, 2, 7 -> {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""), EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                val detailList = buildDetailList(itemList, position)
                DetailPresenter.startDetail(
                    requireContext(),
                    detailList,
                    pageTag = PageTag.UNKNOWN,
                    category = category
                )
                WallPaperModuleHelper.reportCountEvent(4, itemList[position].id)
            }
        }
    }

    private fun buildDetailList(
        itemList: MutableList<WallPaperBean>,
        position: Int
    ): DetailArgs {
        val current = itemList[position]
        // Only openable types go to the detail screen, so indices can differ from adapter
        // positions.
        val acceptedWallpapers = itemList.filterTo(ArrayList()) {
            it.type == 0 || it.type == 1 || it.type == 2 || it.type == 7
        }
        // For example, with [A type 0, B type 5, C type 1] and a tap on C at position 2, the list
        // is [A, C] and startIndex is 1; with duplicate ids the last match wins, and no match
        // gives 0.
        val startIndex = acceptedWallpapers.indexOfLast { it.id == current.id }.coerceAtLeast(0)
        return DetailArgs(acceptedWallpapers, startIndex)
    }
}
