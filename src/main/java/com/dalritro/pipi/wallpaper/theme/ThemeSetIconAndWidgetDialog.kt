/*
 * A bottom popup showing one theme's icons and widgets as two tabs, with a ViewPager2 linked to a
 * TabLayout. initData fills tabTitles and fragments in matching order, icons at 0 and widgets at
 * 1, and hands the fragments to the adapter. initView then attaches the adapter, builds custom tab
 * views through TabLayoutMediator and jumps to selPos. initListener restyles tabs as the selection
 * changes. onCreate fixes this order because the mediator reads tabTitles, and both showing the
 * popup and selecting a tab log an analytics event naming the tab.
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
import unnamed.EventTracker2
import unnamed.Executable
import unnamed.StringDecoder

class ThemeSetIconAndWidgetDialog(
        context: AppCompatActivity,
        var themeBean: ThemeBean,
        var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    /**
     * Parallel with tabTitles: the index in each list is the tab and page position.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()

    override fun initData() {
        // The title is the app count followed by a decoded suffix, so 12 apps gives "12" plus the
        // suffix; if apps is null, a decoded fallback takes the place of the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        tabTitles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")

        // Each fragment gets the same themeBean before the adapter receives it.
        fragments.add(ThemeSetIconItemFragment().apply {
            themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        adapter.setFragments(fragments)
    }

    /**
     * Created on first access, which is the setFragments call in initData.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * 埋点 展示 tab设数弹窗
     */
    override fun onShow() {
        super.onShow()
        // The tab listener is registered only after initView has set the starting page, so the
        // initial tab is logged here instead.
        trackTabSelect(selPos)
    }

    override fun initView() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // With two pages, a limit of 2 keeps both fragments alive while switching.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2

        mediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
                findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)) { tab, position ->
            if (position < tabTitles.size) {
                // Positions at or beyond tabTitles.size keep the default tab with no custom view.
                val inflate = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                val title = tabTitles[position]
                inflate.findViewById<TextView>(R.id.tvTabItem).text = title
                inflate.tag = position
                tab.customView = inflate
                // Highlights the starting tab by hand, because onTabSelected is not registered yet
                // at this point.
                if (position == selPos) {
                    inflate.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    inflate.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()

        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).apply {
            // False jumps straight to selPos without a scroll animation.
            setCurrentItem(selPos, false)
        }
    }

    override fun initObserver() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        // 埋点 tab 使用了 统一管理点击
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Restores the normal colour and hides the underline that onTabSelected showed.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Logs before restyling, using the tab's position to pick the item name.
                trackTabSelect(tab.position)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        })
    }

    private fun trackTabSelect(position: Int) {
        EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildContent(
                        topicname = StringDecoder.decode(""),
                        itemname = when (position) {
                            // Position 0 is the icon tab and 1 the widget tab, following the order
                            // in initData; any other position sends an empty itemname.
                            0 -> {
                                StringDecoder.decode("")
                            }
                            1 -> {
                                StringDecoder.decode("")
                            }
                            else -> ""
                        },
                        contentname = StringDecoder.decode(""),
                        setid = themeBean.id.toString()
                )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    /**
     * initData must run before initView, because the mediator callback reads tabTitles and the
     * adapter needs its fragments.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        initObserver()
    }
}
