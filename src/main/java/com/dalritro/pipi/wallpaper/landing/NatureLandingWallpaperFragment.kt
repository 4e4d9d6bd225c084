/*
 * Shows wallpaper categories as a tab strip of pages, with a title and a VIP icon in the header.
 * The fragment passes itself to HomePresenter as its CategoryListView, refreshData asks that
 * presenter for categories, and showCategories hands the received list to updateCategories and
 * then trims the tab controls for short lists. configureTab gives each tab a custom view, and
 * handleTabSelected and handleTabUnselected restyle that view. onPageSelected puts the selected
 * look back on the tab at currentTabIndex.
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
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout

import unnamed.ActionRouter
import unnamed.AppSettings
import unnamed.CategoryListView
import unnamed.EventTracker2
import unnamed.StringDecoder

class NatureLandingWallpaperFragment : BaseTabFragment(), CategoryListView {

    /**
     * 初始化UI
     */
    override fun setupViewPager() {
        super.setupViewPager()
        requireView().findViewById<TextView>(R.id.tabNatureTitle).text =
            StringDecoder.decode("")
        val imgVip = requireView().findViewById<ImageView>(R.id.tabNatureVip)
        // The icon's visibility is set only here, so a change in login state shows up on the next
        // setupViewPager call.
        if (AppSettings.isCompanyLoggedIn()) {
            imgVip.setVisibility(View.GONE)
        } else {
            imgVip.setVisibility(View.VISIBLE)
        }

        // On a click, ActionRouter gets an EventHelper whose fromPage is already set, and the
        // tracking event is recorded only after that navigation call returns.
        requireView().findViewById<ImageView>(R.id.tabNatureVip).setOnClickListener{
            ActionRouter.navigate(
                requireContext(), EventHelper().apply {
                    fromPage = StringDecoder.decode("")
                }
            )
            EventTracker2.track(
                StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
        }
    }


    /**
     * 刷新数据
     */
    override fun refreshData() {
        // The presenter is created on this first call, and every later refresh reuses that same
        // instance.
        getPresenter().loadCategories(4)
    }

    /**
     * 激活
     */
    override fun createActiveFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    /**
     * 未激活
     */
    override fun createInactiveFragment(bean: CategoryBean): BaseFragment {
        // Inactive tabs get the same page type as active ones, so a tab's content does not depend
        // on which of the two methods built it.
        return NatureLandingItemFragment(bean)
    }

    /**
     *生成标签页
     */
    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // A position past the end of categories keeps the default tab view, so the select and
        // unselect handlers find no customView and change nothing.
        if (position < categories.size) {
            val tabView = LayoutInflater.from(
                activity?.applicationContext
            ).inflate(R.layout.layout_homt_tab_item, null)
            val name = categories[position].name
            tabView.findViewById<TextView>(R.id.tvTabItem).text = name
            // The tag keeps the tab's index on its custom view.
            tabView.tag = position
            tab.customView = tabView
        }
    }

    override fun onPageSelected(position: Int) {
        onTabChanged()
    }

    // The page is shown again: its current tab gets the selected look back
    private fun onTabChanged() {
        // getTabAt returns null for an index the strip does not have, and let then skips the
        // restyle.
        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).getTabAt(currentTabIndex)?.let { handleTabSelected(it) }
    }

    /**
     *标签选中时效果
     */
    override fun handleTabSelected(tab: TabLayout.Tab) {
        // The selected look is a visible indicator image plus the selected text color.
        tab.customView?.apply {
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    /**
     * 标签没选中时
     */
    override fun handleTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            // INVISIBLE keeps the indicator's space in the layout, so tab text does not shift when
            // selection moves.
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    /**
     * 显示生成的数据
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The base class gets the new list before the visibility checks below run.
        updateCategories(categories)

        // Three categories hide the more-options icon. Five leave it as it was, because nothing
        // here shows it again.
        if (categories.size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
        // With one category the whole strip is hidden as well. An empty list takes only the branch
        // above, so the strip stays visible.
        if (categories.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility =
                View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    private val presenterLazy = lazy { HomePresenter(this) }
    private fun getPresenter(): HomePresenter {
        return presenterLazy.value
    }

}
