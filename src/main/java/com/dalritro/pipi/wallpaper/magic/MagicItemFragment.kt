/*
 * Shows magic items in a two-column grid that pages through results, with pull-to-refresh,
 * load-more and a retry panel. loadData asks the presenter for the current page, and results come
 * back through the MagicListCallback methods, which this fragment registers with the presenter in
 * initAdapter. A page of 1 replaces the list and later pages append to it. The page counter is
 * shared by refresh, load-more and retry, and it advances only after a non-empty result. Ads are
 * mixed into each batch through listDataHelper, which is cleared on every first-page load.
 */
package com.dalritro.pipi.wallpaper.magic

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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.loadMagicSearch
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.MagicListCallback
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

open class MagicItemFragment : BaseFragment, MagicListCallback {

    /**
     * Null when the no-argument constructor is used; it is passed unchanged to the preview screen
     * when an item is clicked.
     */
    private var category: CategoryBean? = null
    private var adapter = MagicAdapter()
    private val listDataHelper = ListDataHelper()
    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        this.category = categoryBean
    }

    /**
     * Ends the pull-to-refresh animation after any load result. Exceptions from requireView or the
     * lookup are swallowed, so a callback that arrives with no view does not crash here.
     */
    private fun stopRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getSourceTag(): String {
        return StringDecoder.decode("")
    }

    override fun initAdapter() {
        presenter.attachMagicListView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getSourceTag())
        // Starts loading the next page when two items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun notifyDataChanged() {
        super.notifyDataChanged()
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        // Requests whichever page the counter holds, so callers set page to 1 beforehand to reload
        // from the top.
        presenter.loadMagicSearch(page, StringDecoder.decode(""))
    }

    override fun initViews() {
        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        stopRefreshing()
        // Page 1 means a first load or a refresh, so the ad bookkeeping is reset and the adapter's
        // data is replaced rather than extended.
        if (page == 1) {
            listDataHelper.clear()
            adapter.setNewData(listDataHelper.withAds(list) { ad, i ->
                listDataHelper.bindAd(ad, i)
            })
        } else {
            adapter.addData(listDataHelper.withAds(list) { ad, i ->
                listDataHelper.bindAd(ad, i)
            })
        }
        // An empty batch marks the list as finished without advancing page. For example, after
        // pages 1 and 2 return items, page is 3; an empty third response leaves it at 3 and shows
        // the end state.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the retry panel, even an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
            View.GONE
    }

    override fun onLoadFailed(code: Int) {
        stopRefreshing()
        // On the first page there is nothing to show, so the full retry panel appears. Later
        // failures only end the load-more state, and because page was not advanced, scrolling asks
        // for the same page again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        // A failure event is tracked whatever the page.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // SCROLL_STATE_IDLE静止
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // An event is tracked every time scrolling comes to rest.
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.createEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                source = StringDecoder.decode("")
                            )
                        )
                        // The fragment's view is looked up again; if it is gone, the listener
                        // returns before checking the bottom.
                        val recyclerView =
                            view?.findViewById<RecyclerView>(R.id.recyclerViewMagic)
                                ?: return

                        val mBinding = recyclerView
                        val layoutManager: RecyclerView.LayoutManager? = mBinding.layoutManager

                        // Relies on the GridLayoutManager set in initViews.
                        val linearLayoutManager = layoutManager as GridLayoutManager

                        // 判断是否滑动到底部
                        val lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        if (lastVisibleItemPosition == linearLayoutManager.itemCount - 1) {
                            // The end-of-list event is tracked only when the last item is fully
                            // visible and load-more has already ended. For example, with 20 items,
                            // position 19 must be fully on screen.
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.trackEvent(
                                    StringDecoder.decode(""),
                                    EventTracker.createEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                            }
                        }
                    }
                }
            })
        // Tapping the retry panel re-requests the current page, which after a first-page failure
        // is still 1.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setOnRefreshListener {
                // Resetting page to 1 makes the response replace the list in onMagicListLoaded.
                page = 1
                loadData()
            }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // Casts the clicked row to MagicBean and tracks a click carrying its id. It then opens the
        // preview with that item and this fragment's category.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MagicBean
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id = bean.id
                )
            )
            MagicPreviewActicity.launcher.launch(requireContext(), bean, category)
        }
        // Load-more reuses loadData, because the previous successful batch already advanced page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout
    var presenter = HomePresenter()
    /**
     * Next page to request. Within this class only onMagicListLoaded increments it and only the
     * refresh listener resets it.
     */
    var page: Int = 1

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
