/*
 * Shows a two-column grid of gravity wallpapers with pull-to-refresh and load-more paging. Pages
 * come from HomePresenter, which reports back through the GravityListCallback methods
 * onGravityListLoaded and onLoadError. The page field carries the paging state between request and
 * callback: the first page replaces the list, later pages append to it, and an empty page ends
 * load-more. A failed first page shows a no-network panel that retries when tapped. View lookups
 * go through a per-id cache that is cleared when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityListCallback
import unnamed.LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityListCallback {

    private val adapter: GravityAdapter = GravityAdapter()
    private var presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request; starts at 1, rises only after a non-empty page arrives and returns to
     * 1 on pull-to-refresh. After pages 1 and 2 both return items, it holds 3.
     */
    private var page: Int = 1
    /**
     * Builds the list that mixes fetched beans with ad entries; it is reset before each first-page
     * build.
     */
    private var listDataHelper = ListDataHelper()

    override fun loadData() {
        // Requests whatever page currently holds; the answer arrives in onGravityListLoaded or
        // onLoadError.
        presenter.loadGravityList(page)
    }

    private fun getLoadMoreTag(): String = StringDecoder.decode("")

    private fun getTagText(): String = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper_nature
    }

    /**
     * Any exception from ending the refresh animation is swallowed so the list update that follows
     * still runs.
     */
    private fun finishRefreshQuietly() {
        try {
            (findView(R.id.refresh4D) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        // Registers this fragment as the presenter's callback before any load can be triggered.
        presenter.attachCategoryWallpaperView(this)
        (findView(R.id.recyclerView4D) as RecyclerView).layoutManager = GridLayoutManager(context, 2)
        NewUserGiftHelper.attachRecyclerView(findView(R.id.recyclerView4D) as RecyclerView)
        //列表滚动事件监听
        (findView(R.id.recyclerView4D) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a scroll that has come to rest is tracked and checked for reaching the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                    val layoutManager =
                        (findView(R.id.recyclerView4D) as RecyclerView).layoutManager
                            ?: throw NullPointerException(StringDecoder.decode(""))
                    // With 20 items, the extra event fires when position 19 is fully visible and
                    // load-more has already been marked End.
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    //当前最后可见的item在总数的最后一个
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        //加载完毕
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreView(context?.applicationContext!!, getLoadMoreTag())
        // Load-more starts when the list is scrolled to within 3 items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        // Reuses loadData, so the request goes out with the current page value, which is the page
        // after the last non-empty one.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        (findView(R.id.recyclerView4D) as RecyclerView).adapter = adapter
        (findView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            // Tapping the no-network panel retries the same page that failed.
            loadData()
        }
    }

    override fun bindListeners() {
        //列表项点击
        adapter.setOnItemClickListener { _, _, position ->
            val listData = adapter.data
            // The preview gets the tapped position and the adapter's whole list, ad entries
            // included, so the position indexes the same list the grid shows.
            GravityPreviewActivity.launch(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = listData as ArrayList<GravityBean>
            })
        }
        (findView(R.id.refresh4D) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(context))
        (findView(R.id.refresh4D) as SmartRefreshLayout).setOnRefreshListener { _ ->
            page = 1
            // With page reset to 1, the result replaces the list instead of being appended.
            loadData()
        }
    }


    override fun onGravityListLoaded(gravityList: ArrayList<GravityBean>) {
        finishRefreshQuietly()
        // page still holds the requested page here, because it is only increased further down.
        if (page == 1) {
            listDataHelper.reset()
            adapter.setList(
                listDataHelper.buildAdList(gravityList) { bean, type ->
                    listDataHelper.showAd(
                        bean,
                        type
                    )
                }
            )
        } else {
            adapter.addData(
                listDataHelper.buildAdList(gravityList) { bean, type ->
                    listDataHelper.showAd(
                        bean,
                        type
                    )
                }
            )
        }
        // An empty page ends load-more and leaves page unchanged; a non-empty one moves page
        // forward and allows more loading.
        if (gravityList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        (findView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
    }

    override fun onLoadError(err: Int) {
        finishRefreshQuietly()
        // Only a failed first page shows the no-network panel; for later pages, load-more is
        // marked complete and page is left as it was, so the next load-more asks for the same
        // page.
        if (page == 1) {
            (findView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they must not be returned for the
        // next one.
        clearViewCache()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Caches views by id; a failed lookup is not cached, so it is tried again on the next call,
     * and the result is null while the fragment has no view.
     */
    override fun findView(viewId: Int): View? {
        return viewCache[viewId] ?: run {
            val viewById: View? = view?.findViewById(viewId)
            if (viewById != null) {
                viewCache[viewId] = viewById
                viewById
            } else {
                null
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
