/*
 * Shows avatar categories as tabs over a pager, with one AvatarListFragment page per category. The
 * presenter fetches categories, and onCategoriesLoaded builds both the tabs and the pages from the
 * same list, so tab i and page i always match. Selecting a tab moves its indicator and asks the
 * current page to refresh. The switch row toggles a selected state that is passed to a single
 * AvatarDownloadController, and every page shares that controller. An observer is added to the
 * host activity's lifecycle and removed again in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*
import unnamed.AvatarDownloadController
import unnamed.CategoryListView
import unnamed.StringDecoder

class NatureAvatarFragment : BaseFragment(), CategoryListView {

    /**
     * Created lazily with this fragment as its view, so its results come back through
     * onCategoriesLoaded.
     */
    private val presenter by lazy { HomePresenter(this) }

    /**
     * A single instance is given to every page as its listener and also receives the switch state,
     * so every page sees the same controller.
     */
    private val downloadController = AvatarDownloadController()

    private val adapter by lazy { ViewPagerFragmentAdapter(this) }

    /**
     * Lazy, so the instance added in registerActivityObserver is the same one removed in
     * onDestroy.
     */
    private val activityObserver by lazy { NatureActivityObserver(this) }

    override fun getLayoutId() = R.layout.nature_fragment_avatar_personalized

    override fun registerActivityObserver() {
        super.registerActivityObserver()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun loadData() {
        super.loadData()
        // The result arrives asynchronously in onCategoriesLoaded, which builds both the tabs and
        // the pages.
        presenter.loadCategories(7)
    }

    override fun initViewPager() {
        super.initViewPager()
        vpCategory.adapter = adapter
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        vpCategory.offscreenPageLimit = 3
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // The mediator runs this lambda for every position on attach and again whenever the
        // adapter's data changes, so the tabs are rebuilt after the notifyDataSetChanged below;
        // only position 0 starts with its indicator visible.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            configureTab(categories, tab, position)
            setTabSelected(tab, position == 0)
        }.attach()
        // Pages are added in the same order as categories, so page i matches the tab built from
        // categories[i].
        val fragments = ArrayList<Fragment>()
        for (category in categories) {
            fragments.add(AvatarListFragment().apply {
                this.category = category
                listener = downloadController
            })
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
    }

    override fun onPageSelected(position: Int) {}

    /**
     * Expects position to be within categories. A null name shows as empty text, and the view is
     * inflated without a parent so the tab can own it.
     */
    private fun configureTab(categories: ArrayList<CategoryBean>, tab: TabLayout.Tab, position: Int) {
        val cb = categories[position]
        val tabContent = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
        val tvTab = tabContent?.findViewById<TextView>(R.id.tvTab)
        if (tvTab != null) {
            tvTab.text = cb.name ?: ""
        }
        tab.customView = tabContent
    }

    private fun setTabSelected(tab: TabLayout.Tab, isSelected: Boolean) {
        // A tab without a custom view is skipped.
        val view = tab.customView ?: return
        val vSelected = view.findViewById<BLView>(R.id.vSelected)
        vSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    override fun bindListeners() {
        super.bindListeners()
        // Flips the selected state, updates the label to match and sends 1 when selected or 0
        // otherwise to the shared controller.
        llSwitch.setOnClickListener { view ->
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = StringDecoder.decode(if (tvSwitch.isSelected) "" else "")
            downloadController.updateProgress(if (tvSwitch.isSelected) 1 else 0)
        }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // The indicator moves before the page is refreshed.
                setTabSelected(tab, true)
                refreshCurrentPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun refreshCurrentPage() {
        try {
            if (vpCategory == null) {
                return
            }
            // Guards the adapter index; for example, before any pages are set itemCount is 0, so
            // currentItem 0 returns here.
            if (vpCategory.currentItem >= adapter.itemCount) {
                return
            }
            val currentFragment = adapter.createFragment(vpCategory.currentItem)
            // Only BaseFragment pages are refreshed, and any exception is printed instead of being
            // thrown out of the tab listener.
            if (currentFragment is BaseFragment) currentFragment.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the addObserver in registerActivityObserver.
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }
}
