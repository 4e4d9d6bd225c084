/*
 * A bottom popup that shows a theme's icon content in a tabbed pager, with a close button.
 * onCreate runs a fixed sequence: initData fills the title and fragment lists and hands the
 * fragments to the adapter, setupViewPager binds the pager and a TabLayoutMediator that builds
 * custom tab views from those titles, and setListeners wires the close button and tab styling.
 * selPos picks the tab styled as selected at creation and the pager's starting page, and it is
 * passed to applySelPos on show.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view.*
import unnamed.Executable
import unnamed.StringDecoder

/**
 * 主题设置图标和小部件
 */
class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,

    var themeBean: ThemeBean,

    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    /**
     * Pager pages in order; the page at index i is labelled by tabTitles[i].
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * ViewPager 标题
     */
    private val tabTitles = ArrayList<String>()

    /**
     * ViewPager Adapter
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }

    /**
     * Assigned in setupViewPager, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun onCreate() {
        super.onCreate()
        // initData must run first because setupViewPager reads tabTitles and the adapter's
        // fragments.
        initData()
        setupViewPager()
        setListeners()
        onViewReady()
    }

    override fun onShow() {
        super.onShow()
        applySelPos(selPos)
    }

    override fun initView() = super<BaseBottomPopupView>.initView()

    override fun onViewReady() {

    }

    override fun initData() {
        // When apps is null, the decoded fallback stands in for the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        fragments.add(
            AssortedThemeSetIconItemFragment().apply {
                theme = themeBean
            }
        )
        // One title and one fragment are added, so the pager holds a single page and tab.
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        vpThemeSetIconAndWidgetDialog.adapter = adapter
        vpThemeSetIconAndWidgetDialog.offscreenPageLimit = 1
        mediator = TabLayoutMediator(
            tbThemeSetIconAndWidgetDialog, vpThemeSetIconAndWidgetDialog
        ) { tab, position ->
            if (position < tabTitles.size) {
                // Tabs past the end of tabTitles get no custom view, and the listeners' null
                // checks then return early for them.
                val view = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                val str = tabTitles[position]
                view.findViewById<TextView>(R.id.tvTabItem).text = str
                view.tag = position
                tab.customView = view
                // Selected styling is set here only once, at creation, and onTabSelected handles
                // it after that.
                if (position == selPos) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Passing false jumps straight to selPos without animating.
        vpThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    override fun setListeners() {
        imgClose.setOnClickListener { dismiss() }
        tbThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pos = tab.position
                // Runs before the null check, so tabs without a custom view still reach
                // applySelPos.
                applySelPos(pos)
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                // Hiding the underline reverses the selected styling set in onTabSelected.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    private fun applySelPos(pos: Int) {

    }
}
