/*
 * Shows a five-page ViewPager2 with a custom-styled tab strip: four MyWidgetFragment pages with
 * different source tags and one WidgetCategoryFragment that loads on start. initAdapter creates
 * the adapter and TabLayoutMediator, and both are lateinit, so it must run before setupViews and
 * loadFragments. loadFragments fills the fragments list that the adapter already shares, then
 * reattaches the mediator so each tab is rebuilt through configureTab. The tab listener recolours
 * the selected and unselected custom tab views and logs an event named after the selected tab. The
 * close and guide buttons each log an event before closing the screen or opening the guide.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder

class MyAppWidgetAct : BaseActivity() {

    /**
     * Holds one title per page built in loadFragments; configureTab and onTabSelected look titles
     * up by tab position, so the size of this array limits which tabs get a custom view.
     */
    private var tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))


    private var selectedTabIndex = 0// Tab选中位置

    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }

    private val fragments = mutableListOf<Fragment>()
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId() = R.layout.activity_my_app_widget_new


    /**
     * Reads pagerAdapter, so initAdapter must already have set it, or the lateinit access throws.
     */
    override fun setupViews() {
        // Hides the guide only when both checks hold: the channel equals the decoded value and the
        // user is logged in.
        if (StringDecoder.decode("") == AnalyticsConfig.getChannel() && AppSettings.isLoggedIn()){
            findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        }
        findViewById<ViewPager2>(R.id.myWidgetPager).apply {
            adapter = pagerAdapter
            // With five pages, a limit of 5 on each side keeps every page's fragment alive from
            // any position, so switching tabs never recreates a page.
            offscreenPageLimit = 5
        }
    }

    override fun setListeners() {
        // 关闭按钮
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }

        // 使用教程
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            Navigator.openPage(this)
        }

        findViewById<MinAbleTabLayout>(R.id.myWidgetTab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Turns the new tab's label black, shows its indicator image, and logs the tab's
                // title as subCategory; tab.position must be below tabTitles.size or the lookup
                // throws.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(this@MyAppWidgetAct, R.color.black)
                        )
                        findViewById<ImageView>(R.id.imgTabItem).visibility =  View.VISIBLE
                    }
                    selectedTabIndex = tab.position
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            subCategory = tabTitles[tab.position],
                        )
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Tabs past the end of tabTitles get no custom view from configureTab, so
                    // there is nothing to restyle for them.
                    if (tab.customView == null) {
                        return
                    }

                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<ImageView>(R.id.imgTabItem).visibility =  View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
    }

    /**
     * Detaching first allows the attach call below, because attaching a mediator that is already
     * attached throws. Attach then rebuilds every tab from the adapter's count and calls
     * configureTab for each position.
     */
    override fun loadFragments() {
        tabMediator.detach()

        fragments += arrayListOf(
            MyWidgetFragment().apply { sourceTag = StringDecoder.decode("") },
            MyWidgetFragment().apply { sourceTag = StringDecoder.decode("") },
            MyWidgetFragment().apply { sourceTag = StringDecoder.decode("") },
            MyWidgetFragment().apply { sourceTag = StringDecoder.decode("") },
            WidgetCategoryFragment().apply { setCategoryCode(StringDecoder.decode("")); setLoadOnStart(true) },
        )
        // With the five fragments above, this notifies positions 0 to 4.
        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)

        tabMediator.attach()

        // Posted so that the jump to page 0 runs after the pager has taken in the new pages;
        // passing false switches pages without animation.
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post { resetPagerPosition() }
    }

    // 回到第一页
    private fun resetPagerPosition() = findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)?:Unit



    /**
     * The adapter is given the same fragments list that loadFragments fills later, so both work on
     * one list.
     */
    override fun initAdapter() {
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        tabMediator =
        TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.myWidgetTab),findViewById<ViewPager2>(R.id.myWidgetPager)) { tab, position -> configureTab(tab, position) }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Keeps the title lookup in range; such tabs keep their default view.
        if (position >= tabTitles.size) return

        val inflater = LayoutInflater.from(this)
        val customView = inflater.inflate(R.layout.tab_item_common, null)

        customView?.apply {
            findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
            tag = position
            // Only the first tab starts highlighted, which matches the pager's reset to page 0 in
            // loadFragments. Other tabs keep the layout's default look until onTabSelected
            // restyles them.
            if (position == 0){
                findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                findViewById<ImageView>(R.id.imgTabItem).visibility =  View.VISIBLE
            }
        }

        tab.customView = customView
    }
}
