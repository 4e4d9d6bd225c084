/*
 * Builds a two-page background picker: a ViewPager2 with swiping disabled shows two
 * ThemeBgItemFragment pages, type 0 and type 1, both given the same ThemeBean, and a
 * TabLayoutMediator gives each tab an inflated custom label. A wallpaper picked in either page
 * first clears the other page's selection and is then forwarded to wallpaperCallback. initData
 * fills the adapter that initView attaches to the pager. Tab selection events swap the label's
 * background and text color to mark the current tab.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseThemeView
import unnamed.Consumer2
import unnamed.StringDecoder

class ThemeBgView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean,
    var wallpaperCallback: Consumer2<ThemeWallpaperBean>
) : BaseThemeView() {
    /**
     * The mediator matches titles to tabs by position; a tab at or past this list's size gets no
     * custom view.
     */
    var tabTitles: List<String> =
        listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    var pagerAdapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(activity)

    /**
     * Entries are added in page order: index 0 is the type-0 page and index 1 is the type-1 page.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf()
    }

    /**
     * These are kept as fields so each page's callback can reach the other page; each stays null
     * until its create method runs.
     */
    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    // 创建第一个Fragment的方法
    private fun createFirstFragment(): Fragment {
        // The page is created once and then reused, so its callback is wired only on the first
        // call.
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment().apply {
                setType(0)
                setThemeBean(themeBean)
                setWallpaperCallback(object : Consumer2<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        // A pick in the type-0 page clears the type-1 page before the bean reaches
                        // the caller. If the other page has not been created yet, the safe call
                        // does nothing.
                        secondFragment?.clearSelection()
                        wallpaperCallback.call(bean)
                    }
                })
            }
        }
        return firstFragment!!
    }

// 创建第二个Fragment的方法
    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment().apply {
                setType(1)
                setThemeBean(themeBean)
                setWallpaperCallback(object : Consumer2<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        // This mirrors the first page: a pick here clears the type-0 page, then
                        // forwards the bean.
                        firstFragment?.clearSelection()
                        wallpaperCallback.call(bean)
                    }
                })
            }
        }
        return secondFragment!!
    }



    /**
     * Kotlin runs initializers in declaration order, so every property above is already set when
     * the base class's execute() runs during construction.
     */
    init {
        execute()
    }


    override fun initEvent() {
        val tabLayout: MinAbleTabLayout = rootView.findViewById(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view, such as positions the mediator skipped, keep their
                // look.
                if (tab.customView == null) return
                // This applies the selected look; onTabUnselected restores the transparent
                // background and the other color. initView gives tab 0 this same look directly
                // when it inflates that tab's label.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        pagerAdapter.setFragments(fragments)
    }

    override fun initView() {
        // The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
        // throws when the ViewPager2 has no adapter.
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
//        禁止左右滑动
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        val tabLayout: MinAbleTabLayout = rootView.findViewById(R.id.tabLayout)
        val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)
        val mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            if (position >= tabTitles.size || activity == null) return@TabLayoutMediator
            // The label is inflated with a null parent, and its tag records the tab position.
            tab.customView =
                LayoutInflater.from(activity).inflate(R.layout.tab_theme_bg, null).apply {
                    findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                    tag = position
                    if (position == 0) {
                        findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
        }
        // attach() creates one tab per adapter item, runs the lambda above for each, and keeps the
        // tabs in step with the pager.
        mediator.attach()

    }

    /**
     * No work is done at this step.
     */
    override fun postData() {

    }
}
