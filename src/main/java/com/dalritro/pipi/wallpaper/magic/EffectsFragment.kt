/*
 * Shows two pages, MagicFragment and LandingWallpaperFragment, in a ViewPager2 tied to a tab
 * strip, with a button that opens MakeSelectorActivity and a no-network area that asks for the
 * data again. initFragments builds the page adapter, and initViewPager installs it and attaches a
 * TabLayoutMediator that inflates a custom view for each tab. The selection listener restyles
 * those custom views: the selected tab gets 24sp selected-colour text and a visible image, while
 * an unselected tab gets 18sp and an invisible image. initFragments must assign viewPagerAdapter
 * before initViewPager reads it, or the lateinit access throws.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity

import unnamed.StringDecoder

class EffectsFragment : BaseFragment() {

    /**
     * Starts at 0 to match the first tab, which setupTabView pre-styles as selected, and changes
     * only when a selected tab has a custom view.
     */
    var selectedTabPosition: Int = 0
    /**
     * Holds one title per page, indexed by tab position in setupTabView, so its size must match
     * the number of fragments.
     */
    private val tabTitles: ArrayList<String> = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    private val fragments = mutableListOf<Fragment>()
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    private fun openMakeSelector(v: View) {
        startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
    }

    /**
     * A tap anywhere on the no-network root retries by calling requestData again.
     */
    private fun onNoNetClicked(v: View) {
        requestData()
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener { openMakeSelector(it) }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Because apply returns its non-null receiver, the elvis return fires only
                    // when the tab has no custom view, and in that case selectedTabPosition stays
                    // unchanged.
                    tab.customView?.apply {
                        this.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                    } ?: return

                    // Selecting the second tab sets this to 1.
                    selectedTabPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.apply {
                        this.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_no_sel_home_tab))
                    } ?: return
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { onNoNetClicked(it) }
    }

    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // A position with no title, or a fragment with no context, leaves the tab with its default
        // view.
        if (position >= tabTitles.size || context == null) return

        // With a null parent, the root layout params from the item layout are not applied.
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
        val tabHint: String = tabTitles[position]
        tabView.findViewById<TextView>(R.id.tvTabItem).text = tabHint
        tabView.tag = position
        tab.customView = tabView

        // The first tab is styled as selected at creation, so it matches selectedTabPosition's
        // initial 0 without relying on a selection callback.
        if (position == 0) {
            tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            tabView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
            tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
        }
    }

    override fun initFragments() {
        super.initFragments()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViewPager() {
        super.initViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpHome).let {
            it.adapter = viewPagerAdapter
            // With only two pages, a limit of 2 keeps both pages alive while the user swipes
            // between them.
            it.offscreenPageLimit = 2
        }
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome))
        { tab, position -> setupTabView(tab, position) }
        // attach calls setupTabView once per adapter page to build the tabs, so it must run after
        // the adapter is set, and TabLayoutMediator throws if ViewPager2 has none.
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
