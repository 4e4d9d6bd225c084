/*
 * Hosts two NatureHomeFragment pages in a ViewPager2 linked to a TabLayout. initViews must run
 * first: it sets the pager adapter and attaches the TabLayoutMediator, which builds a custom view
 * for each tab. initListeners then keeps each tab's indicator image in step with selection,
 * calling updateTabIndicator on select and unselect.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_wallpaper_nature.*
import unnamed.StringDecoder

class NatureWallpaperFragment : BaseFragment() {
    //创建ViewPage2备用
    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(NatureHomeFragment().withCurrentPage(0))
            addFragment(NatureHomeFragment().withCurrentPage(1))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_nature

    override fun initViews() {
        super.initViews()
        vpHome.adapter = adapter
        // Swiping is off, so pages change only when a tab is tapped.
        vpHome.isUserInputEnabled = false
        //设置 ViewPager2 关联的 TabLayout
        val tabLayoutMediator = TabLayoutMediator(tbHome, vpHome){ tab, i ->
            val tabItemText = if (i == 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
            //设置 tabItem
            val tabItem = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_tab_item_nature, null)
            val tvTabItem = tabItem.findViewById<TextView>(R.id.tvTabItem)
            tvTabItem.text = tabItemText
            // The tag stores the tab's page index.
            tabItem.tag = i
            tab.customView = tabItem
            // Tab 0 starts out selected, so its indicator is shown here. Later changes go through
            // the listener added in initListeners.
            if (i == 0) {
                updateTabIndicator(tab, true)
            } else {
                updateTabIndicator(tab, false)
            }
        }
        // Attaching creates the tabs and runs the callback above for each page.
        tabLayoutMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab carries no view to update.
                if (tab == null) return
                updateTabIndicator(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabIndicator(tab, false)
            }

            // Reselecting leaves the indicator as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 更新 Tab 指示器
     * @param tab       选中的 Tab
     * @param state     true 表示选中，false 表示未选中
     */
    private fun updateTabIndicator(tab: TabLayout.Tab, state: Boolean) {
        // Tabs without a custom view are skipped.
        val customView = tab.customView ?: return
        val vTabItem = customView.findViewById<ImageView>(R.id.vTabItem)
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does not shift
        // between states.
        vTabItem.visibility = if (state) View.VISIBLE else View.INVISIBLE
    }
}
