/*
 * Shows a two-column grid of items that are fetched page by page through
 * HomePresenter.loadSearchPage, with pull-to-refresh, load-more paging and a retry view. The
 * lateinit adapter must be built in setupAdapter before initViews and setAdapterListeners use it.
 * Refresh, retry and load-more all lead to loadData, and the presenter answers through
 * onListLoaded on success or showLoadError on failure. The shared page counter decides the rest:
 * resetAndLoad sets it to 1, loadData requests it, and onListLoaded advances it only when a page
 * has items.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class InteractSelectionFragment() : BaseFragment() {
    
    private lateinit var adapter: InteractSelectionListAdapter
    var presenter:HomePresenter = HomePresenter()
    /**
     * One-based page to request next; while it is 1, a response replaces the list instead of
     * appending to it.
     */
    var page = 1
    private var category: CategoryBean? = null
    private fun getRequestTag() =
        StringDecoder.decode(
            "")

    private val listDataHelper = ListDataHelper()

    /**
     * Stores the given category; the no-argument constructor leaves category null.
     */
    constructor(categoryBean: CategoryBean):this(){
        category  = categoryBean
    }



    override fun getLayoutId() = R.layout.layout_fragment_interact_selection

    override fun setupAdapter() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getRequestTag())
        // Load-more starts when the user is within 20 items of the end, the same count that
        // loadData asks for per page.
        adapter.loadMoreModule.preLoadNumber = 20
    }


    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).setLayoutManager(GridLayoutManager(requireContext(), 2))
        requireView().findViewById<RecyclerView>(R.id.rcvList).setAdapter(adapter)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun setListeners() {
        super.setListeners()
        // Tapping the no-network view and pulling to refresh both restart paging from page 1.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            resetAndLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            resetAndLoad()
        }
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.rcvList))
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only once scrolling settles and only when the list has items, not
                // on every scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(adapter.data.isNotEmpty()){
                        EventTracker.track(
                            StringDecoder.decode(
                                ""), EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                actionType = StringDecoder.decode(""),
                                objectState = StringDecoder.decode("")))
                        val mLayoutManager = (requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager
                            ?: throw NullPointerException(
                                StringDecoder.decode(
                                    ""))) as GridLayoutManager
                        // True when the last item is fully on screen; for example, with 40 items
                        // this needs position 39.
                        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.itemCount - 1){
                            // The second event fires only after load-more has been ended by an
                            // empty page, so it records reaching the true end of the list.
                            if(adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                                EventTracker.track(
                                    StringDecoder.decode(
                                        ""), EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")))
                            }
                        }

                    }
                }
            }
        })
    }

    override fun setAdapterListeners() {
        super.setAdapterListeners()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.openPreview(position)
        }
    }
    override fun loadData() {
        // Requests the current page with a page size of 20; the first lambda handles failure and
        // the second receives the loaded list.
        presenter.loadSearchPage(page, 20, StringDecoder.decode(""), StringDecoder.decode(""), {
            showLoadError()
        }, {
            onListLoaded(it)
        })
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    fun showLoadError() {
        // requireView throws once the view is gone, so view access is guarded here and tracking
        // below still runs.
        try {
            finishRefreshing()
            // A failed first page shows the no-network view; a failed later page only stops the
            // load-more footer, and the unchanged page lets the next load-more retry that page.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            }else{
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        EventTracker.track(
            StringDecoder.decode(
                ""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")))
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }
    override fun onResume() {
        super.onResume()

    }

    fun onListLoaded(datas: ArrayList<BaseBean>) {
        finishRefreshing()
        if (page == 1) {
            // An empty first page installs the empty view, and setList below then clears the old
            // items.
            if (datas.size == 0) {
                showEmptyView()
            }
            // The helper is reset only for a fresh list, so appended pages continue its ad-type
            // assignment; each bean gets its coverAdType through the callback.
            listDataHelper.reset()
            adapter?.setList(listDataHelper.assignAdTypes(datas){ bean, type -> bean.coverAdType  = type })
        } else {

            adapter?.addData(listDataHelper.assignAdTypes(datas){ bean, type -> bean.coverAdType  = type })
        }
        // An empty page ends load-more for good; otherwise the page advances, for example 20 items
        // on page 1 make the next request page 2.
        if(datas.size == 0){
            adapter?.loadMoreModule?.loadMoreEnd()
        }else{
            this.page++
            adapter?.loadMoreModule?.loadMoreComplete()
        }

        // Any successful response hides the retry view, even on pages after the first.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE

    }
    private fun showEmptyView() {
        val layoutInflater = LayoutInflater.from(requireContext())
        // Inflated with no parent and not attached, because the adapter takes ownership of the
        // view as its empty view.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_for_wallpaper_list, null,false)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    private fun finishRefreshing() {
        // Any exception, such as requireView throwing after the view is destroyed, is dropped
        // silently so callers continue.
        try {

            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
