/*
 * Shows one category's wallpapers in a two-column grid, with pull-to-refresh, paged load-more and
 * a preview that opens on tap. pageIndex is the shared cursor. loadData requests that page for the
 * category code, and onLandingLoaded replaces the list on page 1, appends on later pages, and
 * moves forward only when the page had results. Refresh resets the cursor to 1. A first-page error
 * shows a no-network overlay that retries when clicked, while a later-page error only ends the
 * load-more spinner. Page views, item taps and idle scrolls are reported through EventTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import unnamed.EventTracker
import unnamed.LandingView
import unnamed.LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureLandingItemFragment() : BaseFragment(), LandingView {

    /**
     * The presenter starts without a view, and setupAdapter attaches this fragment through tagView
     * before any load.
     */
    private val presenter = HomePresenter()

    private val adapter = LandingItemFragmenAdapter()

    /**
     * This is the 1-based number of the next page to request. It moves forward only after a
     * non-empty page arrives.
     */
    private var pageIndex=1

    /**
     * One holder is reused for every tap, and each click overwrites its position and list before
     * the preview opens.
     */
    private val beanList = LandingBeanList()

    /**
     * The secondary constructor sets this, and setupAdapter reads it back from arguments. loadData
     * unwraps the code with !!, so a missing category or code throws.
     */
    private var category: CategoryBean? = null

    private fun getRequestTag(): String = StringDecoder.decode("")

    override fun onResume() {
        super.onResume()

        // This is tracked on every resume, so coming back from the preview counts as another page
        // view.
        val eventPageView = EventTracker.createEvent(
            eventId = StringDecoder.decode(""),
            pageName = StringDecoder.decode(""),
            position = StringDecoder.decode(""),
        )
        EventTracker.track(StringDecoder.decode(""), eventPageView)
    }

    override fun setupAdapter() {
        // A fragment the system recreates goes through the no-arg constructor, and only its
        // arguments survive, so the category is read back from there.
        category = arguments?.getSerializable("category") as CategoryBean?
        presenter.tagView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getRequestTag())
        // Load-more is triggered two items before the end, so the next page starts loading before
        // the user reaches the last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * A caller can move the cursor. Setting it to 1 makes the next result replace the list instead
     * of adding to it.
     */
    fun setPage(page: Int) {
        pageIndex = page
    }

    override fun onLandingLoaded(landings: ArrayList<LandingBean>) {
        hideRefreshing()
        // For example, after a refresh pageIndex is 1, so 20 results replace the list and the
        // cursor moves to 2. The next load-more then adds page 2.
        if (pageIndex == 1) {
            adapter.setList(landings)
        } else {
            adapter.addData(landings)
        }
        // An empty page marks load-more as ended and leaves the cursor unchanged, so no further
        // pages are requested.
        if (landings.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful load hides the overlay, including a retry after a first-page failure.
        this.findCachedView(R.id.clNoNetRoot)?.visibility=View.GONE
    }

    override fun loadData() {
        presenter.loadLandingSearch(category?.code!!, pageIndex)
    }

    fun getPage(): Int = pageIndex

    /**
     * The category goes into arguments as well as the field, so it survives recreation through the
     * no-arg constructor.
     */
    constructor(category: CategoryBean):this() {
        this.category = category
        arguments = Bundle().apply { putSerializable("category", category) }
    }

    override fun initViews() {
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).adapter = adapter

        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLoadError(code: Int) {
        hideRefreshing()
        // The cursor was not moved on failure. A first-page error shows the overlay and leaves the
        // list as it is. A later-page error completes load-more, so scrolling down asks for the
        // same page again.
        if (pageIndex == 1) {
            this.findCachedView(R.id.clNoNetRoot)?.visibility=View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun hideRefreshing() {
        // Every exception, including a failed cast when the view lookup returns nothing, is
        // swallowed so the load callbacks can still update the list.
        try{
            (this.findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        }catch (e:Exception){
            // the refresh layout may already be gone
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        // The overlay has to exist in the layout because of !!. A retry reloads the current
        // cursor, which is still 1 after a first-page failure.
        findCachedView(R.id.clNoNetRoot)!!.setOnClickListener {
            loadData()
        }

        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // The cursor is reset before loading so the response replaces the list instead of
            // adding to it.
            pageIndex = 1
            loadData()
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()

        // Load-more requests whatever page the last success moved the cursor to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val eventIconClick = EventTracker.createEvent(
                eventId = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                position = StringDecoder.decode("")
            )
            EventTracker.track(StringDecoder.decode(""), eventIconClick)
            // The adapter's current list and the tapped index are put into the shared beanList, so
            // the preview gets every item loaded so far.
            val dataList = adapter.data as ArrayList<LandingBean>
            beanList.setPosition(position)
            beanList.setListData(dataList)

            // With no activity attached, the tap is ignored after the event has been tracked.
            activity?.let {
                LandingPreviewActivity.start(it, beanList, category)
            }
        }

        NewUserGiftHelper.attach(findCachedView(R.id.recyclerViewLandingItem) as RecyclerView)

        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // we only record scroll event when idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    val eventScroll = EventTracker.createEvent(
                        eventId = StringDecoder.decode(""),
                        pageName = StringDecoder.decode(""),
                        position = StringDecoder.decode(""),
                    )
                    EventTracker.track(StringDecoder.decode(""), eventScroll)

                    val layoutManager = (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // scrolled to the bottom with nothing more to load
                    if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        val eventEndPullUp = EventTracker.createEvent(
                            eventId = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            module = StringDecoder.decode(""),
                            position = StringDecoder.decode("")
                        )
                        EventTracker.track(StringDecoder.decode(""), eventEndPullUp)
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }
}
