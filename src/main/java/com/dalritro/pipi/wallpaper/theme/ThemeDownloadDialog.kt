/*
 * Shows a theme in a bottom popup with two tabs on a ViewPager2: one page for the theme's apps and
 * one for its widgets and wps. onCreate fills the tab titles and fragments first, then links the
 * pager to the TabLayout through a TabLayoutMediator, then adds the close and tab-styling
 * listeners. Tab highlighting is done in two places: the mediator callback styles the tab at
 * selPos when the tabs are built, and a selection listener restyles tabs after that. Each time the
 * popup is shown, it records a tracking event that carries the theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.Executable
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * selPos is the index of the page opened first and the tab styled as selected; the default 0 opens
 * the apps page.
 */
class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    /**
     * fragments and tabTitles are parallel lists filled by initData, where index 0 is the apps
     * page and index 1 is the widgets page.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    lateinit var mediator: TabLayoutMediator
    /**
     * Built lazily on the first use, which is in initData, so the adapter is created only after
     * the activity is available.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_download

    // The popup base and Executable both name an initView step: the popup's runs it
    override fun initView() = super<BaseBottomPopupView>.initView()

    /**
     * The order matters: the mediator's callback reads tabTitles and the adapter's fragments, so
     * initData must run before initViewPager, and initListeners finds the TabLayout only after the
     * view is set up.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initViewPager()
        initListeners()
        onViewReady()
    }

    override fun onViewReady() {
    }

    override fun onShow() {
        super.onShow()
        // The event carries the theme id and the page tag of the host activity.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentId = themeBean.id.toString(),
                currPage = PageTagHelper.getPageTag(context).info
            )
        )
    }

    override fun initData() {
        // When apps is null, a decoded text takes the place of the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // A null list counts as zero, so 3 widgets and null wps give "3" followed by the suffix.
        tabTitles.add("${(themeBean.widgets?.size?:0) + (themeBean.wps?.size?:0)}${StringDecoder.decode("")}")
        fragments.add(
            ThemeDownloadIconItemFragment().apply {
                themeBean = this@ThemeDownloadDialog.themeBean
            }
        )
        fragments.add(
            ThemeDownloadWidgetItemFragment().apply {
                theme = this@ThemeDownloadDialog.themeBean
            }
        )
        adapter.setFragments(fragments)
    }

    override fun initViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).let { vp ->
            vp.adapter = adapter
            // With only two pages, this limit keeps both fragments alive while the user swipes
            // between them.
            vp.offscreenPageLimit = 3
            mediator = TabLayoutMediator(
                findViewById<TabLayout>(R.id.tbThemeDownloadDialog),
                vp
            ) { tab, position ->
                if (position < tabTitles.size) {
                    val tabItem = LayoutInflater.from(context)
                        .inflate(R.layout.tab_theme_download, null).apply {
                            findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                            tag = position
                        }
                    tab.customView = tabItem
                    // The selection listener is added later in initListeners, so it does not see
                    // the first selection; this branch styles the starting tab itself.
                    if (position == selPos) {
                        tabItem.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        tabItem.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }.apply {
                attach()
            }
            // The jump is made without smooth scrolling, so the popup opens on selPos with no
            // animation.
            vp.setCurrentItem(selPos, false)
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs built without a custom view, which happens when the position is outside
                    // tabTitles, are left unstyled.
                    if (tab.customView == null)
                        return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                // This mirrors onTabSelected: the text color is reset and the underline is removed
                // with GONE.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null)
                        return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
    }

}
