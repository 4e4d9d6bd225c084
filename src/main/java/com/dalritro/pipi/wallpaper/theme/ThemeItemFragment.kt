/*
 * Shows a two-column grid of themes for one tab. It requests pages through the presenter, and the
 * results come back in onDataLoaded. Pull-to-refresh sets page back to 1 and reloads. The
 * adapter's load-more listener calls loadData with the current page, which onDataLoaded advances
 * after a full page. The first page replaces the list, after resetting listDataHelper and passing
 * the data through its mapWithAds; later pages are appended. Item clicks are tracked, and items of
 * type 0 open ThemeDetailAct with their id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.ThemeHintHelper
import unnamed.ThemeItemView
import unnamed.WidgetPresenter2
import unnamed.createLazy

class ThemeItemFragment : BaseFragment(), ThemeItemView {

    var tab: ThemeTabBean? = null
    /**
     * Page numbers start at 1. The page is incremented only after a response of at least pageSize
     * items, so the next load-more requests the following page.
     */
    var page = 1
    var pageSize = 10
    val listDataHelper = ListDataHelper()
    private var adapter = ThemeListAdapter()
    /**
     * Created on first use and attached to this fragment as its view, so loaded lists are
     * delivered to onDataLoaded.
     */
    private val presenter: WidgetPresenter2 by createLazy {
        WidgetPresenter2().attachView(
            this
        )
    }

    private fun resetPage() {
        page = 1
        loadData()
    }

    override fun onDataLoaded(data: ArrayList<ThemeBean>) {
        // Page 1 means a fresh load, either the first one or a pull refresh. The refresh indicator
        // is stopped and the helper is reset before the list is replaced.
        if (page == 1) {
            finishRefresh7()
            listDataHelper.reset()
            val listData = listDataHelper.mapWithAds(data) {
                listDataHelper.createItem(it)
            }
            adapter.setList(listData)
            // The context check keeps the inflater from running when the fragment has no context.
            if (listData.size == 0&&context!=null) {
                val listEmptyView = LayoutInflater
                    .from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                adapter.setEmptyView(listEmptyView)
            }
        } else {
            adapter.addData(listDataHelper.mapWithAds(data) {
                listDataHelper.createItem(it)
            })
        }
        // With pageSize 10, a response of 10 items marks load-more complete and moves page from 1
        // to 2. A response of 7 items ends load-more, so no further page is requested.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            ++page
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadStateChanged(state: Int) {
    }

    override fun loadData() {
        super.loadData()
        // Nothing is requested until tab and its code are set; if either is null, the call does
        // nothing.
        tab?.code?.let {
            presenter.loadList(page, 20, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    override fun initView() {
        super.initView()
        if (AppSettings.isNatureStyle()) {
            csl_root
                    .setBackground(null)
        }

        srlTheme.apply {
            setRefreshHeader(ClassicsHeader(this@ThemeItemFragment.requireContext()))
        }
        rcvThemeList.apply {
            layoutManager = GridLayoutManager(this@ThemeItemFragment.requireContext(), 2)
            adapter = this@ThemeItemFragment.adapter
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Rebinds every row each time the fragment resumes.
        adapter.notifyDataSetChanged()
    }

    override fun initViewEvent() {
        super.initViewEvent()

        srlTheme.setOnRefreshListener {
            resetPage()
        }
        NewUserGiftHelper.attachRecyclerView(rcvThemeList)
        rcvThemeList.addOnScrollListener(ThemeItemFragmentScrollListener())
    }

    override fun initAdapterEvent() {
        super.initAdapterEvent()
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            // Report the click on this theme
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = data.id.toString()
                )
            )
            // Every click is tracked, but only items of type 0 navigate to the detail screen.
            if (data.itemType == 0) {
                val intent = Intent(requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(ThemeDetailAct.themeExtraKey, data.id.toString())
                startActivity(intent)
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun finishRefresh7() {
        // Any exception from finishing the refresh is swallowed, so it never reaches onDataLoaded.
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {
        }
    }

    fun showListHintDialog() {
        // Shown only when at least one item is loaded and the hint helper allows it. The dialog
        // cannot be cancelled and is built around the first item.
        if (adapter.data.size > 0 && ThemeHintHelper.shouldShowHint()) {
            DialogFactory.DialogBuilder(requireActivity())
                    .setCancelable(false)
                    .setCustomView(ThemeListHintDialog(requireContext(), adapter.data[0]))
                    .show()
        }
    }
}
