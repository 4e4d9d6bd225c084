/*
 * Shows gravity wallpapers in a two-column grid that loads page by page, with pull-to-refresh and
 * load-more. Requests go through HomePresenter using the shared page counter, and results come
 * back through onGravityListLoaded or onLoadError. Those callbacks decide from page whether to
 * replace or append the list. Tapping an item opens GravityPreviewActivity with a copy of the list
 * and the tapped position.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AnalyticsConfig
import unnamed.EventTracker2
import unnamed.GravityListCallback
import unnamed.LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import com.blankj.utilcode.util.ToastUtils

class GravityWallpaperFragment : BaseFragment() ,GravityListCallback {

    private val adapter = GravityAdapter()

    /**
     * Attached in initViews so its results reach this fragment's callbacks.
     */
    private var presenter = HomePresenter()

    /**
     * Number of the next page to request, starting at 1. It only advances after a non-empty page
     * arrives, and refresh sets it back to 1.
     */
    private var page = 1

    /**
     * Reset before each first page, then used to insert extra items into every incoming page.
     */
    private val dataHelper = ListDataHelper()

    override fun initViews() {
        presenter.attachCategoryWallpaperView(this)
        recyclerView4D.layoutManager = GridLayoutManager(context,2)

        // The non-null assertion throws if the fragment is not attached to a context.
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this@GravityWallpaperFragment.context?.getApplicationContext()!!, this@GravityWallpaperFragment.resolveText())
        // Starts loading the next page when the user is within three items of the end.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        recyclerView4D.setAdapter(adapter)

        // Tapping the no-network panel retries the current page.
        clNoNetRoot.setOnClickListener {
            requestData()
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        adapter.notifyDataSetChanged()
    }

    override fun onGravityListLoaded(list: ArrayList<GravityBean>) {
        stopRefresh()
        // A first page replaces the list and appends otherwise. For example, after a refresh the
        // 10 returned items replace the grid and page becomes 2, so the next response is appended.
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.processList(list) { item, type ->
                dataHelper.handleAdItem(item, type)
            })

        } else {
            adapter.addData(dataHelper.processList(list) { item, type ->
                dataHelper.handleAdItem(item, type)
            })
        }
        // An empty page ends load-more and leaves page unchanged.
        if(list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        stopRefresh()
        // Only a failed first page shows the no-network panel. On later pages, completing
        // load-more lets the user scroll to retry the same page, since page was not incremented.
        if (page == 1) {
            // Guards the synthetic view access in case the fragment's view is unavailable.
            try {
                clNoNetRoot.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()

                if (AnalyticsConfig.isDebugMode()) {

                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
    }

    override fun requestData() {
        presenter.getGravityList(page)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            // Tracking errors are caught so they cannot stop the preview from opening.
            try {
                val item = data[position]
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), materialId = item.id))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //启动重力壁纸列表
            val context = requireContext()
            val beanList = GravityBeanList()
            beanList.position = position
            // Copies the adapter data, so later changes to the adapter do not alter the list
            // handed to the preview.
            beanList.listData = ArrayList(data)
            GravityPreviewActivity.Launcher
                .launch(context,beanList)
        }

        refresh4D.setRefreshHeader(ClassicsHeader(context))
        // Refresh restarts at page 1, so the next result replaces the whole list.
        refresh4D.setOnRefreshListener { _ ->
            page = 1
            requestData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    override fun addScrollListener() {
        NewUserGiftHelper
            .attachRecyclerView(recyclerView4D)
        recyclerView4D.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), status = StringDecoder.decode("")))
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    // The extra event fires only when the last item is fully visible and load-more
                    // has ended, meaning every page has been shown.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    }
                }

            }
        })
    }

    /**
     * Called from both result callbacks. Any exception from finishing the refresh header is
     * ignored.
     */
    private fun stopRefresh() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Supplies the text for the load-more view in initViews.
     */
    private fun resolveText():String {
        return StringDecoder.decode("")
    }

    private fun resolveTitle():String {
        return StringDecoder.decode("")
    }

}
