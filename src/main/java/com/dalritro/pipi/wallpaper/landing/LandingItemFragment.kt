/*
 * Shows a paged two-column grid of landing items fetched through a presenter, with
 * pull-to-refresh, load-more, a tap-through to a preview screen and analytics events.
 * initPresenter attaches the presenter, loadData asks it for the current page, and results come
 * back through onLandingLoaded or onLoadError. Both callbacks use whether page is 1 to choose
 * between replacing and appending the list. The page counter is the shared state: refresh resets
 * it to 1, each non-empty result advances it, and an empty result ends load-more. An item tap
 * copies the adapter's data and the tapped position into a reused LandingBeanList before opening
 * the preview.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import unnamed.EventTracker
import unnamed.LandingView
import unnamed.LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.ActionRouter
import unnamed.StringDecoder

open class LandingItemFragment() : BaseFragment(), LandingView {
    
    private val mAdapter = LandingItemFragmenAdapter()
    var presenter = HomePresenter()
    /**
     * Next page to request. Only a non-empty result advances it, so a failed load retries the same
     * page.
     */
    var page = 1
    /**
     * Holder handed to the preview screen, overwritten on every item tap.
     */
    private val landingList = LandingBeanList()
    /**
     * Stays null when the no-argument constructor is used, including when the system recreates the
     * fragment; it is passed to the preview as it is.
     */
    private var category: CategoryBean? = null
    private val listDataHelper = ListDataHelper()

    /**
     * Sets the category passed on to the preview screen.
     */
    constructor(data: CategoryBean): this() {
        this.category = data
    }

    override fun loadData() {
        // Requests the current page; callers that want a fresh list set page to 1 first, as the
        // refresh listener does.
        presenter.loadLandingSearch(StringDecoder.decode(""), page)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun initView() {
        // The scroll listener casts the layout manager back to GridLayoutManager, so it must
        // remain one.
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewLandingItem.adapter = mAdapter
        val refreshHeader = ClassicsHeader(requireContext())
        refreshLandingItem.setRefreshHeader(refreshHeader)
    }

    override fun setupAdapter() {
        super.setupAdapter()
        // Runs as the user nears the end (preLoadNumber is set in initPresenter) and fetches the
        // page that onLandingLoaded already advanced.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<LandingBean>
            landingList.listData = data
            // The position indexes into the same adapter list assigned just above.
            landingList.position = position

            // A tracking failure, such as an out-of-range position, is logged and does not stop
            // the preview from opening.
            try{
                val item = data[position]
                EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId =  item.id
                ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Skipped while the fragment is not attached to an activity.
            activity?.let {
                LandingPreviewActivity.start(it, landingList, category)
            }
        }
        NewUserGiftHelper.attachRecyclerView(recyclerViewLandingItem)
        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only once scrolling settles with data present; a fling ending at
                // SCROLL_STATE_IDLE logs one event, while the dragging and settling states return
                // early.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mAdapter.data.isEmpty())
                    return
                EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        null, StringDecoder.decode(""), StringDecoder.decode("")
                ))
                val layoutManager = recyclerViewLandingItem.layoutManager as GridLayoutManager
                // Only a fully visible item counts; with 20 items the check below passes only when
                // position 19 is completely on screen.
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                //判断最后一项是否展示，且LoadStatusEnd==true，说明下面已经没有更多数据了
                if (lastVisibleItem == layoutManager.itemCount - 1 && mAdapter.loadMoreModule.loadMoreStatus==LoadMoreStatus.End) {
                    EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode("")
                    ))

                }
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        // Retries the page that failed, since page was not advanced.
        clNoNetRoot.setOnClickListener {
            loadData()
        }

        refreshLandingItem.setOnRefreshListener {
            // Resetting to 1 makes onLandingLoaded replace the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    override fun initPresenter() {
        presenter.attachView(this)
        mAdapter.loadMoreModule.loadMoreView= LoadMoreView(requireContext(), getSourcePage())
        // Load-more triggers when two items remain before the end.
        mAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onLandingLoaded(list: ArrayList<LandingBean>) {
        hideRefreshing()
        // For the first page, an empty result shows the empty view, and the row helper is cleared
        // before the rows are rebuilt so no earlier rows carry over.
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            listDataHelper.clearData()
            mAdapter.setNewData(listDataHelper.buildList(list){ item, adType -> listDataHelper.bindItem(item, adType)})
        } else
            mAdapter.addData(listDataHelper.buildList(list){ item, adType -> listDataHelper.bindItem(item, adType)})
        // Example: pages 1 and 2 each return 20 items, so page becomes 3; page 3 returns none, so
        // page stays 3 and load-more ends with its end footer left visible.
        if (list.size == 0)
            mAdapter.loadMoreModule.loadMoreEnd(false)
        else {
            page++
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network panel that onLoadError may have shown.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        try {
            hideRefreshing()
            // A failed first page shows the retry panel, and a failed later page marks the
            // load-more footer as failed; page is unchanged in both cases.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else
                mAdapter.loadMoreModule.loadMoreFail()
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
            ))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any exception from finishing the refresh is ignored, so the callers go on updating the list.
     */
    private fun hideRefreshing() {
        try {
            refreshLandingItem.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Inflated without a parent and set as the adapter's empty view, which shows while the adapter
     * has no rows.
     */
    private fun showEmptyView() {
        val headView = LayoutInflater.from(requireContext()).inflate(
            R.layout.layout_empty_for_wallpaper_list, null
        )
        headView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        mAdapter.setEmptyView(headView)
    }

    private fun showDefaultHead() {
        // Adds a tappable header only when a category exists and its defaultShow is true; a tap
        // opens a page through ActionRouter.
        if (category != null) {
            if (category?.defaultShow!!) {
                val defaultHeadView = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_landing_item_default_head, null)
                defaultHeadView.setOnClickListener {
                    ActionRouter.openPage(requireContext(), EventHelper().apply {
                        fromPage = StringDecoder.decode("")
                    })
                }
                mAdapter.addHeaderView(defaultHeadView)
            }
        }
    }

    private fun getSourcePage(): String {
        return StringDecoder.decode("")
    }

    override fun onResume() {
        super.onResume()
        // Logs an event every time the fragment resumes, not only on first creation.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                fromPage = StringDecoder.decode("")
        ))
    }

    override fun onShow() {
        super.onShow()
        // Rebinds every row each time the fragment is shown again.
        mAdapter.notifyDataSetChanged()
    }
}
