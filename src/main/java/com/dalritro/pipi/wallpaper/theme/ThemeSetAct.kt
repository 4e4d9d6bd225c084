/*
 * Shows a theme's parts in three tabbed pages, each page a fragment that gets the same theme
 * object read from the launching intent. readThemeExtras fills themeBean and the tab titles,
 * initData binds the pager and builds the tab mediator, and setupFragments adds the fragments and
 * attaches that mediator, which then calls configureTab for each page. The first tab is
 * highlighted when it is built, and the selection listener then moves the highlight. A result with
 * request code 100 posts a refresh event, and each start sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus

import unnamed.EventTracker
import unnamed.RefreshEvent4
import unnamed.StringDecoder

class ThemeSetAct : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun isToolbarVisible(): Boolean = false

    /**
     * Stays null if the intent extra is missing or unreadable, and the fragments and title then
     * get null or the fallback text.
     */
    var themeBean: ThemeBean? = null

    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Starts with three default titles so each tab has a label even when readThemeExtras fails
     * before it can replace them.
     */
    private val tabTitles: MutableList<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    /**
     * Set in initData and attached in setupFragments, so initData must run first or attach throws
     * for an uninitialized lateinit.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }

    private fun onCloseClick(act: ThemeSetAct, it: View) {
        act.finish()
    }

    private fun configureTab(act: ThemeSetAct, tab: TabLayout.Tab, position: Int) {
        // Positions without a title keep the tab's default view.
        if (position < act.tabTitles.size) {
            val customView =
                LayoutInflater.from(act).inflate(R.layout.tab_theme_set, null)
            customView.findViewById<TextView>(R.id.tvTabItem).text = act.tabTitles[position]
            customView.tag = position
            tab.customView = customView
            // The first tab starts out highlighted
            if (position == 0) {
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are passed to the superclass only.
        if (requestCode == 100) {
            EventBus.getDefault().post(RefreshEvent4())
        }
    }

    override fun onStart() {
        super.onStart()
        val event = EventTracker

        event.track(
            StringDecoder.decode(""),
            event.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()

        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringDecoder.decode("")

        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter

        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild fragments.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3

        val act = this

        tabLayoutMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSet), findViewById<ViewPager2>(R.id.vpThemeSet)
        ) { tab, position ->
            configureTab(act, tab, position)
        }
    }

    override fun initListener() {
        super.initListener()

        val act = this

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(act, it)
        }

        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs beyond the title list have no custom view and are left unstyled.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun setupFragments() {
        super.setupFragments()

        // Each fragment gets themeBean now, so readThemeExtras must already have run or every page
        // gets null.
        fragments.add(ThemeSetImgWallpaperItemFragment().also { it.themeBean = themeBean })
        fragments.add(ThemeSetIconItemFragment().also { it.themeBean = themeBean })
        fragments.add(ThemeSetWidgetItemFragment().also { it.themeBean = themeBean })

        adapter.setFragments(fragments)
        // The mediator fills its tabs from the adapter's item count, so the adapter is filled
        // before attach.
        adapter.notifyDataSetChanged()

        tabLayoutMediator.attach()
    }

    override fun readThemeExtras() {
        super.readThemeExtras()

        try {
            // A missing or wrong-typed extra makes this cast throw before clear, so the three
            // default titles stay.
            themeBean =
                intent.getSerializableExtra(ThemeDetailAct.themeExtraKey) as ThemeBean

            // Tab titles show the item count of each part of the theme
            tabTitles.clear()
            // With 5 wallpapers the title is "5" followed by the suffix, and with a null list the
            // fallback text is used instead of a count.
            tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

}
