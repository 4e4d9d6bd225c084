/*
 * Hosts two HomeFragment pages, type 0 and type 1, in the pager vpHome and links them to the tab
 * bar tbHome through a TabLayoutMediator. initPages builds the page list and pagerAdapter, and
 * setupViewPager reads pagerAdapter, so initPages must run first or the lateinit access throws.
 * Each tab gets a custom view: the selected tab is bold at 22sp, the others normal at 18sp. Tab
 * changes restyle those views and forward show and hide calls to the child pages. The toolbar also
 * opens the make-wallpaper dialog and the search screen.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import kotlinx.android.synthetic.main.layout_fragment_main.*
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    /**
     * Holds the tab titles by position; the mediator builds custom views only for positions below
     * its size.
     */
    private val titles = arrayListOf<String>(StringDecoder.decode(""), StringDecoder.decode(""))

    private val fragments = mutableListOf<Fragment>()

    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    lateinit var mediator: TabLayoutMediator

    companion object {
        /**
         * Lives in the companion, so every instance shares it; it is updated only when a selected
         * tab has a custom view.
         */
        var selectedPosition: Int = 0
    }

    override fun initPages() {
        super.initPages()
        // Index 0 must stay the type-0 page, because resetHomeTab looks for it there.
        fragments.add(HomeFragment().withType(0))
        fragments.add(HomeFragment().withType(1))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    override fun dispatchShow() {
        // Only forward while the activity shows its first tab
        if (MainActivity.selectedTabIndex != 0) return
        // The current page is resolved from the selected tab position, not from the pager.
        getCurrentFragment()?.dispatchShow()
    }
    
    /**
     * Jumps to the first page without animation, then scrolls that page to its category section.
     */
    fun resetHomeTab() {
        vpHome.setCurrentItem(0, false)
        val f = fragments[0] as HomeFragment?
        if (f != null && f.getType() == 0) {
            f.scrollToCategory()
        }
    }

    override fun dispatchHide() {
        getCurrentFragment()?.dispatchHide()
    }

    override fun setupViewPager() {
        super.setupViewPager()

        vpHome.adapter = pagerAdapter
        // A limit of 2 keeps both pages alive when they are off screen.
        vpHome.offscreenPageLimit = 2
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < titles.size) {
                // With no context the tab gets no custom view, and the selection listeners then
                // return early for it.
                context?.let { context ->
                    val view = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
                    val tvTabItem = view.findViewById<TextView>(R.id.tvTabItem)
                    val text = titles[position]
                    tvTabItem.text = text
                    view.tag = position
                    tab.customView = view
                    // Position 0 starts with the selected style because the pager opens on the
                    // first page.
                    if (position == 0) {
                        tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tvTabItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                        tvTabItem.textSize = 22f
                    } else {
                        tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        tvTabItem.textSize = 18F
                    }
                }
            }
        }
        mediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        imgAdd.setOnClickListener {
            DialogFactory.DialogBuilder(requireContext())
                .setContent(MakeWallpaperDialog(requireActivity()))
                .show()
        }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped entirely, so selectedPosition is left
                // unchanged.
                if (tab.customView == null) return
                selectedPosition = tab.position
                tab.customView?.run {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }

                // Shows the newly selected page, but only while the activity is on its first tab.
                dispatchShow()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.run {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.tvTabItem).textSize = 18F
                }
                (fragments[tab.position] as? BaseFragment)?.dispatchHide()
            }
        })
        clNoNetRoot.setOnClickListener {
            // Tapping the no-network panel retries the load.
            onLoadData()
        }
        flSearch.setOnClickListener {
            // Logs a tracking event before opening the search screen.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // Replaces the default transition with the app's enter and exit animations.
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

    private fun getCurrentFragment(): BaseFragment? {
        // When no tab is selected, selectedTabPosition is -1 and the list lookup throws; the catch
        // turns this, and any other failure, into null.
        try {
            val index = tbHome.selectedTabPosition
            if (index >= fragments.size) {
                return null
            }
            val fragment = fragments[index]
            return if (fragment is BaseFragment) {
                fragment
            } else {
                null
            }
        } catch (e: Exception) {
            return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
