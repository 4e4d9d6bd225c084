/*
 * Shows wallpaper categories as tabs over a ViewPager of child fragments, with header buttons for
 * making a wallpaper, searching and retrying after a network failure. HomePresenter loads the
 * categories and hands them back through showCategories. There, each supported wallpaperType
 * becomes one tab title in categories and one child page in fragments at the same index. The pager
 * adapter then receives the pages, and attaching the TabLayoutMediator builds a custom view for
 * each tab. The code needs initData, then setupViews, then showCategories, because pagerAdapter
 * and mediator are lateinit and are filled in that order.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment

import kotlinx.android.synthetic.main.layout_fragment_interact.*

import unnamed.DialogFactory
import unnamed.CategoryListView
import unnamed.EventTracker2
import unnamed.StringDecoder

class InteractFragment : BaseFragment(), CategoryListView {
    /**
     * Records an event through EventTracker2, then shows a MakeWallpaperDialog built on the host
     * activity; imgAdd is wired to this in setupListeners.
     */
    private fun showMakeWallpaperDialog(fragment: InteractFragment, view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        DialogFactory.DialogBuilder(fragment.requireContext()).setDialog(MakeWallpaperDialog(fragment.requireActivity()))
            .show()
    }

    /**
     * Click handler for the no-network panel; it reloads categories through the same presenter
     * path as the first load.
     */
    private fun retryLoadOnNoNet(fragment: InteractFragment, view: View) {
        fragment.retryLoad()
    }

    /**
     * Records an event, then opens SearchActivity.
     */
    private fun onSearchClick(fragment: InteractFragment, view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        fragment.startActivity(Intent(fragment.requireContext(), SearchActivity::class.java))
        // This runs right after startActivity so the custom enter and exit animations replace the
        // default transition.
        fragment.requireActivity()
            .overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    /**
     * Set in initData and read in setupViews, so it must exist before views are set up.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator
    /**
     * Updated only in onTabSelected, and only for tabs that have a custom view.
     */
    var currentPosition: Int = 0

    /**
     * Kept index-aligned with fragments: categories[i] titles the tab whose page is fragments[i].
     */
    private val categories: MutableList<CategoryBean> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Passes this fragment as the CategoryListView, so loaded data comes back through
     * showCategories.
     */
    private val presenter = HomePresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun setupViews() {
        super.setupViews()
        vpHome.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2

        // The callback runs once per tab when the mediator is attached. A position past
        // categories, or a detached fragment, gets no custom view, and that is why the tab
        // listeners return early on a null customView.
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < categories.size && context != null) {
                // 使用自定义布局
                val tabView = LayoutInflater.from(context)
                    .inflate(R.layout.tab_item_common, null)

                val titleText = categories[position].name ?: ""
                tabView.findViewById<TextView>(R.id.tvTabItem).text = titleText

                // 设置 Tab 的 tag
                tabView.tag = position

                tab.customView = tabView

                // 初始选中状态
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        imgAdd.setOnClickListener { v -> showMakeWallpaperDialog(this, v) }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                // 更新 Tab 选中效果
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(
                            ContextCompat.getColor(
                                this@InteractFragment.requireContext(),
                                R.color.black
                            )
                        )
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }


                // currentPosition is updated before the selected page is notified and before the
                // category is reported.
                currentPosition = tab.position
                refreshSelectedFragment()
                reportSelectedCategory()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                // 恢复未选中状态
                tab.customView?.apply {
                    this.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(StringDecoder.decode("")))
                    // INVISIBLE keeps the indicator's space, so the tab's layout does not shift
                    // between states.
                    this.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        clNoNetRoot.setOnClickListener { v -> retryLoadOnNoNet(this, v) }
        flSearch.setOnClickListener { v -> onSearchClick(this, v) }
    }

    override fun initData() {
        super.initData()
        // 初始化 ViewPager 适配器
        pagerAdapter = ViewPagerFragmentAdapter(this)


    }

    override fun refreshSelectedFragment() {
        try {
            val pos = tbHome.selectedTabPosition
            // A selected tab without a matching page is ignored; only BaseFragment pages are told
            // they are visible.
            if (pos >= fragments.size) return
            val fragment = fragments[pos]
            if (fragment is BaseFragment) {
                fragment.onFirstVisible()
            }
        } catch (e: Exception) {
        }
    }

    override fun retryLoad() {
        // The results arrive asynchronously in showCategories through the presenter.
        presenter.loadCategories(10)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // Safe call, because the view may not exist when the result arrives.
        clNoNetRoot?.visibility = View.GONE
        categories.clear()
        // Only wallpaperType values 2, 3, 4, 6 and 10 produce a tab. For example, types [2, 5, 10]
        // give the titles [cat2, cat10] and the pages [GravityWallpaperFragment,
        // InteractSelectionFragment], and type 5 is dropped.
        list.forEach { cat ->
            when (cat.wallpaperType) {
                2 -> {
                    categories.add(cat)
                    fragments.add(GravityWallpaperFragment())
                }

                3 -> {
                    categories.add(cat)
                    fragments.add(MagicItemFragment())
                }

                4 -> {
                    categories.add(cat)
                    fragments.add(LandingItemFragment())
                }

                6 -> {
                    categories.add(cat)
                    fragments.add(TouchWallpaperListFragment())
                }

                10 -> {
                    categories.add(cat)
                    fragments.add(InteractSelectionFragment())
                }
            }
        }
        // setFragments returns the adapter, so the notify call is chained onto it.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attaching after the pages are set lets the mediator build its tabs from the filled
        // categories list.
        mediator.attach()
    }

    override fun reportSelectedCategory() {
        // Reports only while MainActivity.selectedTabIndex is 1.
        if (MainActivity.selectedTabIndex != 1) return
        val pos = tbHome.selectedTabPosition
        if (pos >= categories.size || categories.size == 0) return
        val cat = categories[pos]
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = cat.name.toString()
            )
        )
    }

    /**
     * Records an event built only from decoded strings.
     */
    override fun trackPageSelected(position: Int) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }


}
