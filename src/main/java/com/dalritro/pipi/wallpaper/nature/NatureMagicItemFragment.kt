/*
 * Shows one category's items in a two-column grid that loads page by page, with pull-to-refresh
 * and load-more near the end of the list. initData reads the category and registers this fragment
 * with HomePresenter. requestData asks the presenter for the current page, and the presenter
 * answers through onMagicListLoaded or onDataError. The shared page field controls the flow:
 * refresh resets it to 1, each non-empty result advances it, and page 1 decides whether results
 * replace the list and whether an error shows the no-network panel. Tapping an item opens a
 * preview screen for it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.home.loadMagicSearch
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.MagicListCallback
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicListCallback {


    companion object {
        private val categoryKey = StringDecoder.decode("")
        /**
         * Stores the category as a Serializable argument; a null bean is stored too, so later
         * requests fall back to an empty code.
         */
        fun newInstance(bean: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val bundle = Bundle()
            bundle.putSerializable(StringDecoder.decode(""), bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    private fun getEndText() : String {
        return StringDecoder.decode("")
    }


    private var category: CategoryBean? = null
    private var presenter = HomePresenter()
    /**
     * The next page to request, starting at 1; only a non-empty result increments it and only the
     * refresh listener resets it.
     */
    private var page = 1
    private var adapter = MagicAdapter()

    /**
     * Both result callbacks end the refresh here; any lookup exception, such as requireView
     * throwing once the view is gone, is swallowed so a late callback does not crash.
     */
    private fun finishRefreshing() {
        try{
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        }catch (ignore:Exception) {

        }
    }


    override fun initData() {
        arguments?.let {
           // If the key is absent the cast yields null and category stays null.
           category = it.getSerializable(categoryKey) as CategoryBean?
        }
        presenter.attachMagicListView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getEndText())
        // Load-more fires while two items are still unseen, so the next page is requested before
        // the user reaches the last one.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun requestData() {
        // A missing category still sends a request, with an empty code.
        presenter.loadMagicSearch(page, category?.code ?: "")
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).
        layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        finishRefreshing()
        // Example: after a refresh page is 1, so 20 results replace the list and page becomes 2;
        // the next result is appended.
        if (page == 1) {
            adapter.setList(list)
        }else {
            adapter.addData(list)
        }
        // An empty page stops paging without hiding the end footer; page is not advanced, so a
        // retry asks for the same page.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd(false)
        }else {
            page ++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network panel.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).
        setVisibility(View.GONE)
    }

    override fun onDataError(errorCode: Int) {
        finishRefreshing()
        // A first-page failure shows the no-network panel instead of an empty grid; later failures
        // only reset load-more so it can fire again for the same page.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).
            setVisibility(View.VISIBLE)
        }else {
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    override fun initListener() {
        super.initListener()

        NewUserGiftHelper.attachRecyclerView( requireView().findViewById(R.id.recyclerViewMagic))

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Every idle scroll is tracked; reaching the end of a fully loaded list is tracked separately
                    EventTracker.track( StringDecoder.decode(""), EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        StringDecoder.decode("")
                    ))
                    // Exits quietly when that list is not part of this view.
                    if (requireView().findViewById<RecyclerView>(R.id.listHomeTab) == null) {
                        return
                    }
                    val manager =
                        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                    // True only when the last item is fully on screen.
                    val isSlideToBottom =
                        manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1

                    if (isSlideToBottom && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track( StringDecoder.decode(""),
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
        // Retrying keeps the current page rather than resetting it.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener(View.OnClickListener {
            requestData()
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            page = 1
            // Resetting first makes the reply replace the list instead of appending to it.
            requestData()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
            // The position indexes the adapter's own data, which holds MagicBean items.
            val magicBean = adapter.data[position] as MagicBean
            intent.putExtra(StringDecoder.decode(""), magicBean)
            startActivity(intent)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the page already advanced by the previous successful load.
            requestData()
        }
    }
    override fun onDestroyView() {

        super.onDestroyView()
    }
}
