/*
 * Hosts the make-history screen: a ViewPager2 of video and picture history fragments, plus a
 * landing fragment for users who are not logged in, with a tab strip above it. initFragments must
 * fill fragments and create pagerAdapter before initViewPager reads them. The titles list is
 * trimmed so its size matches the fragment count. Tab labels and the selected marker are drawn in
 * custom tab views; they are set for the first tab when the tabs are built and toggled afterwards
 * by the tab listener.
 */
package com.dalritro.pipi.wallpaper.make.history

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
import unnamed.AppSettings
import unnamed.StringDecoder

/**
 *
 * @desc:操作记录列表界面
 */
class MakeHistoryListActivity : BaseActivity() {
    private val fragments = ArrayList<Fragment>()
    /**
     * Holds one title per possible page, in fragment order, because the tab position indexes
     * straight into this list.
     */
    private val titles = mutableListOf<String>(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initFragments() {
        super.initFragments()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        // The landing page exists only when the user is logged out, which gives three pages then
        // and two when logged in.
        if (!AppSettings.isLoggedIn()) {
            fragments.add(MakeHistoryLandingFragment())
        }
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViewPager() {
        super.initViewPager()
        if (AppSettings.isLoggedIn()) {
            // Keeps one title per fragment when the landing page is left out. remove drops only
            // the first entry equal to the decoded string.
            titles.remove(StringDecoder.decode(""))
        }
        findViewById<ViewPager2>(R.id.vpMine).apply {
            adapter = pagerAdapter
            // Keeps up to two pages on each side alive, which reaches every other page of this
            // pager from any position.
            offscreenPageLimit = 2
        }
        val activity = this
        tabLayoutMediator = TabLayoutMediator(findViewById(R.id.tbMine), findViewById<ViewPager2>(R.id.vpMine)) { tab, position ->
            val tabView = LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item, null)
            val title = titles[position]
            tabView.findViewById<TextView>(R.id.tvTabItem).text = title
            tabView.tag = position
            // Page 0 is shown first, so its tab gets the selected marker and colour at build time;
            // the listener only reacts to later changes.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            }
            tab.customView = tabView
        }
        tabLayoutMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        val activity = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            activity.finish()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built without a custom view are skipped.
                if (tab.customView == null) {
                    return
                }
                tab.customView!!.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView!!.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
}
