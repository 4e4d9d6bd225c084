/*
 * Shows a theme's downloadable content as two swipeable pages, icons and widgets, under a tab
 * strip with a close button. The theme arrives as a serialized intent extra, and reading it also
 * rebuilds the two tab titles from the theme's app and widget counts. initViews builds a
 * TabLayoutMediator with custom tab views. initPages fills the shared pager adapter with one
 * fragment per page and only then attaches the mediator, so initViews must run before initPages. A
 * selection listener recolors each tab's label and toggles its underline as the user switches
 * pages.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 主题集下载
 */
class ThemeDownloadAct : BaseActivity() {

    /**
     * Stays null when the intent extra is missing or of the wrong type, and both fragments then
     * receive null.
     */
    var theme: ThemeBean? = null

    /**
     * Assigned in initViews and attached in initPages; reading it before initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    private var fragments: MutableList<Fragment> = mutableListOf()

    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Default titles that readIntentData replaces; their order must match the fragment order in
     * initPages.
     */
    private var tabTitles: MutableList<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    override fun getLayoutId() = R.layout.activity_theme_set

    override fun isImmersive() = false

    override fun onStart() {
        super.onStart()
        // Sends a tracking event each time the activity becomes visible, including on return from
        // the background.
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            actionType = StringDecoder.decode("")
        ))
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = theme?.themeTitle ?: StringDecoder.decode("")

        val vpThemeSet = findViewById<ViewPager2>(R.id.vpThemeSet)
        vpThemeSet.adapter = pagerAdapter
        // With only two pages, this limit keeps both fragments alive once they are created.
        vpThemeSet.offscreenPageLimit = 3

        mediator = TabLayoutMediator(findViewById(R.id.tbThemeSet), vpThemeSet
        ) { tab, position -> // Styling each tab here
            if (position < tabTitles.size) {
                val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                // Detect the first tab and apply some unique styling
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        // Handle tab selection events
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { // Tab is selected
                // A tab built without a custom view has nothing to restyle.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) { // Tab is unselected
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) { // Tab is reselected
                // Nothing to do when a tab is reselected
            }
        })
    }

    override fun initPages() {
        super.initPages()
        fragments.add(
            ThemeDownloadIconItemFragment().apply {
                themeBean = this@ThemeDownloadAct.theme
            }
        )
        fragments.add(
            ThemeDownloadWidgetItemFragment().apply {
                this.theme = this@ThemeDownloadAct.theme
            }
        )
        // The icon fragment is added before the widget fragment, so page 0 matches the app-count
        // title and page 1 matches the widget-count title.
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        // Attaching creates the tabs from tabTitles, so the titles from readIntentData must
        // already be in place.
        mediator.attach()
    }

    override fun readIntentData() {
        super.readIntentData()
        try {
            // If the extra is absent or not a ThemeBean, the cast throws, and the catch leaves
            // theme null and the default titles unchanged.
            theme = intent.getSerializableExtra(ThemeDetailAct.themeExtraKey) as ThemeBean

            tabTitles.clear()
            // Each title is a count followed by a decoded suffix; for example, a theme with 5 apps
            // gives a title starting with "5". A null list falls back to a decoded text.
            tabTitles.add("${theme?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${theme?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {

        }
    }

    /**
     * Returns the lazily created adapter, so every access gives the same instance the pager was
     * given in initViews.
     */
    val pagerAdapter: ViewPagerFragmentAdapter
        get() = adapter
}
