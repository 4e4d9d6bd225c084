/*
 * Shows wallpaper categories as tabs, each backed by its own page fragment, and gets the category
 * list through a presenter. loadData asks the lazily created presenter for categories. The
 * presenter answers through showCategories, which passes the list to the base class via
 * updateCategories, or through onLoadFailed, which shows the no-network error. Tab looks live on
 * each tab's custom view: configureTab gives the first tab the selected style when it is built,
 * and the selected and unselected handlers swap the background and text colour after that.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.CategoryListView

class LandingWallpaperFragment : BaseTabFragment() , CategoryListView{

    /**
     * Active and inactive pages are built the same way, so a category's page does not depend on
     * which slot the base class asks for.
     */
    override fun createActiveFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun createInactiveFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the cached category list return early, and that tab keeps its default
        // view with no custom layout.
        if (position >= categories.size) return

        val category = categories[position]
        val tabTitle = category.name
        val layoutInflater = LayoutInflater.from(context)
        // The view is inflated with no parent, so the root's layout params are not applied until
        // TabLayout attaches it as the custom view.
        val tabRootView = layoutInflater.inflate(R.layout.layout_new_homt_tab_item ,null)
        tabRootView?.let { tabRoot ->
            tabRoot.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitle
            tabRoot.tag = position

            // select state style
            if (position == 0) {
                tabRoot.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                tabRoot.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }
        tab.customView = tabRootView
    }

    override fun handleTabSelected(tab: TabLayout.Tab) {
        tab.customView?.let {
            // These background and text settings must match the first-tab styling in configureTab,
            // or the initial tab will look different from a tab selected later.
            it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            it.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun handleTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.let {
            it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    override fun loadData() {
        homePresenter.loadCategories(4)
    }

    override fun onLoadFailed(errorCode: Int) {
        showNoNetError()
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)

        // The more-options icon is only ever hidden here and never shown again. For example, 3
        // categories hide it, while a later list of 6 leaves it in whatever state it already has.
        if (categories.size <= 4) {
            // more options icon
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout
    }

    // ==================================================MVP implementation==================================================
    private val homePresenter by lazy { HomePresenter(this) }
}
