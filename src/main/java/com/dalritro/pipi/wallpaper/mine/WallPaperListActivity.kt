/*
 * Shows one category of wallpapers as two swipeable pages under a tab bar, each page a
 * WallpaperList4MineFragment for the same category taken from the launching intent, with source
 * type 0 on the first page and 1 on the second. initArgs builds the fragments and adapter, so it
 * must run before initData, which hands that lateinit adapter to the ViewPager2 and links the
 * TabLayout through a TabLayoutMediator. Each tab gets a custom inflated view from initTabView.
 * The tab listener restyles those views whenever the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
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

import unnamed.StringDecoder

class WallPaperListActivity : BaseActivity() {
    /**
     * Category key read from the intent, or "" when the extra is missing; it drives both the
     * fragments and the title.
     */
    var type: String = ""
    private val fragments = mutableListOf<Fragment>()
    /**
     * Indexed by pager position in initTabView, so it must have one entry per fragment; a third
     * fragment would index past the end.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Set in initArgs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter : ViewPagerFragmentAdapter
    lateinit var mediator : TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initArgs() {
        super.initArgs()
        type = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        fragments.add(WallpaperList4MineFragment().withCategory(type).withSourceType(0))
        fragments.add(WallpaperList4MineFragment().withCategory(type).withSourceType(1))
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle).text = resolveTitle(type)
        findViewById<ViewPager2>(R.id.vpMine).adapter = adapter
        // A limit of 2 keeps pages up to two positions away alive, so with two pages both stay
        // created while swiping.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2
        // The mediator calls this lambda once per adapter item, so the tab count follows the
        // fragment list.
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbMine),
            findViewById<ViewPager2>(R.id.vpMine)
        ) { tab: TabLayout.Tab, position: Int ->
            initTabView(this@WallPaperListActivity, tab, position)
        }
        // Nothing is populated until attach, which also keeps tab and pager selection in sync from
        // then on.
        mediator.attach()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled, since the lookups below need the
                // inflated layout.
                tab.customView ?: return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle( Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the marker's space, so the tab text does
                    // not shift between states.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle( Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    // Maps the category passed in the intent to the page title.
    private fun resolveTitle(title: String): String {
        // Branches are compared in order and the first equal key wins; any unmatched category, ""
        // included, takes the else title.
        return when (title) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    companion object {
        /**
         * Takes the activity explicitly because a companion function has no instance, and reads
         * its private tabTitles through it.
         */
        private fun initTabView(activity: WallPaperListActivity, tab: TabLayout.Tab, position: Int) {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item,null)
            view.findViewById<TextView>(R.id.tvTabItem).text = activity.tabTitles[position]
            view.tag = position
            // Position 0 gets the same marker, color and bold face that onTabSelected applies, so
            // the first tab looks selected from the start; other tabs only get the unselected
            // color.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
                view.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle( Typeface.BOLD)
            }else{
                val color = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            }
            // Setting customView is what makes the listener's null checks pass for this tab.
            tab.customView = view
        }
    }
}
