/*
 * Shows a pager of category pages with a custom-styled tab strip. loadData asks the presenter for
 * the categories of currentPage. onCategoriesLoaded then adds one NatureHomeItemFragment per
 * category to the list the adapter shares, and re-attaches the TabLayoutMediator so the tabs are
 * rebuilt through bindTabItem. initData must run before initViews, which installs the adapter and
 * creates the mediator that onCategoriesLoaded relies on. A tab listener restyles tabs as
 * selection changes, and after a load the pager jumps to the first category flagged defaultShow.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategoryListView

class NatureHomeFragment : BaseFragment(), CategoryListView {
    private val categories = arrayListOf<CategoryBean>()
    private val pageFragments = mutableListOf<Fragment>()
    /**
     * Page index passed both to the presenter and to every item fragment; set through
     * withCurrentPage before loadData runs.
     */
    var currentPage: Int = 0
    /**
     * Position of the last selected tab that had a custom view; it is written here only.
     */
    var selectedTab: Int = 0
    lateinit var presenter: HomePresenter
    lateinit var mediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter

    private val isFirstPage: Boolean get() = currentPage == 0

    /**
     * A selected tab shows the vSelected indicator and makes tvTab 16sp bold. An unselected tab
     * hides the indicator with GONE, so it takes no space, and uses 14sp normal text. Tabs without
     * a custom view are left untouched.
     */
    private fun updateTabView(tab: TabLayout.Tab, selected: Boolean) {
        if (tab.customView == null) return
        tab.customView?.let {
            val indicator = it.findViewById<BLView>(R.id.vSelected)
            indicator.visibility =
                    if (selected) VISIBLE else GONE

            val tabView = it.findViewById<TextView>(R.id.tvTab)
            tabView.textSize = if (selected) 16F else 14F
            tabView.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_nature

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        // The adapter receives the same pageFragments list, so fragments added to that list later
        // are the ones it pages through.
        adapter = ViewPagerFragmentAdapter(this).setFragments(pageFragments)
    }

    /**
     * Returns this so it can be chained when the fragment is created.
     */
    fun withCurrentPage(currentPage: Int): NatureHomeFragment {
        this.currentPage = currentPage
        return this
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategories(currentPage)
    }

    override fun onLoadError(errorType: Int) {

    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter

        // Keeps up to two pages on each side of the current one alive. The mediator is only
        // created here; it is attached once categories arrive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        mediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position -> bindTabItem(tab, position) }
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // Uses the first category with defaultShow set. For example, flags [false, true, true]
        // give index 1, and no flag leaves index 0.
        var selectedIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                selectedIndex = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        // Detaching before the adapter changes and attaching afterwards makes the mediator rebuild
        // every tab through bindTabItem for the new list.
        mediator.detach()
        categories.indices.forEach { i ->
            pageFragments.add(NatureHomeItemFragment().withCategory(categories[i]).withTabIndex(currentPage))
        }
        adapter.setFragments(pageFragments).notifyDataSetChanged()
        mediator.attach()
        // Posting delays the jump until the pager has handled the data change; passing false to
        // setCurrentItem skips the scroll animation.
        view?.findViewById<ViewGroup>(R.id.vpHome)?.post {
            scrollToPage(selectedIndex)
        }
    }

    private fun scrollToPage(newPosition: Int) {
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(newPosition, false)
    }

    override fun onShow() {
        super.onShow()
    }

    override fun addTabListeners() {
        super.addTabListeners()
        // Only tabs that already carry a custom view are restyled or recorded; reselecting a tab
        // does nothing.
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabSelected(tab, true)
                selectedTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }

    private fun setTabSelected(tab: TabLayout.Tab, scaled: Boolean) {
        updateTabView(tab, scaled)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindTabItem(tab: TabLayout.Tab, index: Int) {
        // Skips positions past the loaded categories and skips the call when the fragment has no
        // context to inflate with.
        if (index >= categories.size || context == null) return
        val titleView = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
        val name = categories[index].name
        titleView.findViewById<TextView>(R.id.tvTab).text = name
        // The tag keeps the tab's position on its view. Only tab 0 starts with the selected style.
        titleView.tag = index
        tab.customView = titleView
        setTabSelected(tab, index == 0)
    }
}
