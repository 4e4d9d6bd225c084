/*
 * Shows a three-page screen of wallpaper fragments with a tab strip kept in step with the pager.
 * initData builds the fragments and adapter and links the tabs through TabLayoutMediator, which
 * calls setupTabView once per page to inflate a custom tab with a title and underline. The
 * listener from initListeners restyles those custom views as the selection changes. initialPage
 * comes from the intent in parseIntent and is applied in a callback posted to the pager, so
 * whatever value parseIntent has stored by the time that callback runs is used.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.StringDecoder

class HasSetHistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_has_set_history
    }

    /**
     * One title per page, read by position; setupTabView skips any position past the end of this
     * list.
     */
    var tabTitles = listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * The order added here is the page order, so index 0 is the first tab.
     */
    private val fragments = ArrayList<Fragment>()
    var adapter: ViewPagerFragmentAdapter? = null
    /**
     * Stays 0, the first page, when the intent has no matching extra.
     */
    var initialPage: Int = 0

    /**
     * A position beyond tabTitles keeps the default tab with no custom view, which the selection
     * listener then ignores.
     */
    private fun setupTabView(activity: HasSetHistoryActivity, tab: TabLayout.Tab, i: Int) {
        if (i >= activity.tabTitles.size) {
            return
        }

        //设置自定义的布局：
        val customView = LayoutInflater.from(activity).inflate(R.layout.tab_has_set, null);
        val tvTabItem = customView.findViewById<TextView>(R.id.tvTabItem)
        tvTabItem.text = activity.tabTitles[i]
        // The tag stores the page position on the tab view.
        customView.tag = i

        // Only the first tab gets the selected look, because the pager starts on page 0; if
        // restoreCurrentItem later moves to another page, the listener restyles both the old tab
        // and the new one.
        if (i == 0) {
            customView.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            customView.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
        }
        tab.customView = customView
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<MinAbleTabLayout>(R.id.tbHasSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Tabs without a custom view have nothing to style.
                tab.customView?:return

                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                tab.customView?:return

                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.GONE
                }
            }

            // Selecting the current tab again changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun initView() {
        super.initView()
    }

    private fun restoreCurrentItem(activity: HasSetHistoryActivity) {
        // Passing false jumps straight to the page without a scroll animation.
        activity.findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(activity.initialPage, false)
    }

    override fun parseIntent() {
        super.parseIntent()
        initialPage = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        fragments.add(HasSetWallpaperFragment().withCategory(0))
        fragments.add(HasSetWallpaperFragment().withCategory(1))
        fragments.add(HasSetGravityWallpaperFragment())

        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        findViewById<ViewPager2>(R.id.vpHasSet).adapter = adapter
        // A limit of 3 reaches every page from any other page, so all three fragments stay alive
        // while switching tabs.
        findViewById<ViewPager2>(R.id.vpHasSet).offscreenPageLimit = 3

        var activity = this
        // attach() creates one tab for each adapter item and passes its position to the lambda.
        TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.tbHasSet), findViewById<ViewPager2>(R.id.vpHasSet)) { tab, i ->
            setupTabView(activity, tab, i)
        }.attach()

        // Jump to the requested page once the pager has been laid out
        findViewById<ViewPager2>(R.id.vpHasSet).post {
            restoreCurrentItem(activity)
        }
    }
}
