/*
 * Shows widget categories as tabs over a ViewPager2, and shows a dialog when a widget-save event
 * arrives. onFirstLoad requests the list, and onWidgetListLoaded builds one WidgetCategoryFragment
 * per category that has matching info. It then attaches the tab views and, after a post, selects
 * the category flagged by checkStatus. Showing the fragment again, or settling on a new page, asks
 * the current category to load, with shown and currentPosition preventing repeated loads. EventBus
 * registration starts in onVisible and ends in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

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
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WidgetListListener
import unnamed.WidgetRequestHelper
import unnamed.WidgetSource

class WidgetFragment : BaseFragment(), WidgetListListener {

    /**
     * Set by onHiddenChanged. While it is false, a page change only updates currentPosition and
     * loads nothing.
     */
    private var shown = false

    /**
     * Built on first use, in onFirstLoad, and registers this fragment as the listener, so results
     * come back through onWidgetListLoaded.
     */
    private val presenter: WidgetRequestHelper by lazy {
        WidgetRequestHelper().apply {
            setWidgetListListener(this@WidgetFragment)
        }
    }

    private val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    /**
     * Last page index that was handled, -1 until set. The page callback compares it with
     * currentItem so that settling again on the same page does not reload.
     */
    private var currentPosition = -1

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Showing the fragment again reloads whichever page is currently selected.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            shown = false
        } else {
            shown = true
            loadCurrentCategory()
        }
    }

    /**
     * Runs on the main thread because it builds a dialog. Events arrive only after onVisible has
     * registered this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(source: WidgetSource) {
        showSaveSuccessDialog(source)
    }

    private fun showSaveSuccessDialog(source: WidgetSource) {
        // The dialog's static showing flag stops a second dialog from stacking when several events
        // arrive close together.
        if (SaveWidgetSuccessAndGuideDialog.isShowing) return

        // 埋点上报
        EventTracker.track(StringDecoder.decode(""),
            parameter = EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widget_from_code = source.source,
                widget_style_code = source.widgetCode
            ))

        DialogFactory.DialogBuilder(requireContext())
            .asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), source))
            .show()
    }

    override fun onVisible() {
        super.onVisible()
        // The isRegistered check lets onVisible run many times without registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onWidgetListLoaded(response: WidgetListDto) {
        // 筛选有效数据
        val fragments = ArrayList<Fragment>()
        val titles = mutableListOf<String>()

        // A category with no widgetInfoList entry for its categoryCode is skipped, so fragments
        // and titles stay parallel, in the same order and of the same length.
        response.widgetCategoryList?.forEach { category ->
            val list = response.widgetInfoList?.find { it.categoryCode == category.categoryCode } ?: return@forEach
            val fragment = WidgetCategoryFragment()
            fragment.setCategoryCode(category.categoryCode ?: "")
            fragment.setSourceId(category.categoryName ?: "")
            fragment.submitWidgets(list.widgetList ?: ArrayList())
            fragments.add(fragment)
            titles.add(category.categoryName ?: "")
        }

        // When no category is usable, the adapter and tabs keep their previous state.
        if (fragments.isNotEmpty() && titles.isNotEmpty()) {
            adapter.setFragments(fragments).notifyDataSetChanged()
            // Each tab gets an inflated custom view. Position 0 starts in the selected style
            // (black text, visible image) because it is the page shown first.
            TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
                if (position < titles.size) {
                    val view = LayoutInflater.from(context).inflate(
                        R.layout.tab_item_common,
                        null
                    )
                    view?.findViewById<TextView>(R.id.tvTabItem)?.text = titles[position]
                    view?.tag = position
                    if (position == 0) {
                        val tabTextView = view?.findViewById<TextView>(R.id.tvTabItem)
                        tabTextView?.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                        view.findViewById<ImageView>(R.id.imgTabItem).visibility=View.VISIBLE
                    }
                    tab.customView = view
                }
            }.attach()
            // Posting defers the selection until the pager has taken in the new fragments.
            vpCategory.post {
                selectCheckedCategory(response)
            }
        }
    }

    /**
     * The filter repeats onWidgetListLoaded's rule so that indices match pager pages. Example:
     * categories A, B and C, where only A and C have info and C has checkStatus 1, filter to [A,
     * C], giving pos 1. With no checked category, pos is -1 and that is also stored in
     * currentPosition.
     */
    private fun selectCheckedCategory(response: WidgetListDto) {
        try {
            val pos = response.widgetCategoryList?.filter { category ->
                response.widgetInfoList?.any { it.categoryCode == category.categoryCode } == true
            }?.indexOfFirst {
                it.checkStatus != null && it.checkStatus == 1
            } ?: -1
            vpCategory.setCurrentItem(pos, false)
            currentPosition = pos
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Stops when the pager is gone or its current index is at or beyond the adapter's count.
     * Otherwise it asks the adapter's createFragment for that index and calls loadWidgets when the
     * result is a WidgetCategoryFragment. Exceptions are only printed.
     */
    private fun loadCurrentCategory() {
        try {
            if (vpCategory == null) return
            if (vpCategory.currentItem >= adapter.itemCount) return
            val fragment: Fragment = adapter.createFragment(vpCategory.currentItem)
            if (fragment is WidgetCategoryFragment) {
                fragment.loadWidgets()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list is requested once here, not on each visibility change.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        presenter.requestWidgetList()
    }

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        vpCategory.offscreenPageLimit = 2
        // 顶部按钮点击事件
        tvMyWidget.setOnClickListener { view ->
            // 埋点上报：我的小组件按钮点击
            EventTracker.track(StringDecoder.decode(""),
                parameter = EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
            MyAppWidgetAct.start(requireContext())
        }
        tvGuide.setOnClickListener { view ->   // 埋点上报：指导按钮点击
            EventTracker.track(StringDecoder.decode(""),
                parameter = EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
            Navigator.openGuide(requireContext())
        }
        // The selected tab shows black text and a visible image. An unselected tab gets the
        // decoded color and an INVISIBLE image, which keeps its layout space.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                val tvTabItem = customView.findViewById<TextView?>(R.id.tvTabItem)
                tvTabItem?.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility=View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView != null) {
                    val customView = tab.customView ?: return
                    val tvTabItem = customView.findViewById<TextView?>(R.id.tvTabItem)
                    tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility=View.INVISIBLE
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

                // Loading waits until scrolling goes idle on a new page, so pages passed during a
                // swipe are not loaded. Example: with currentPosition at 0, a swipe to page 2 goes
                // idle, loads page 2 if shown, and stores 2. A later idle on page 2 does nothing.
                if (state == ViewPager2.SCROLL_STATE_IDLE && vpCategory.currentItem != currentPosition) {
                    if (shown) {
                        loadCurrentCategory()
                    }
                    currentPosition = vpCategory.currentItem
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_widget_list

    fun onLoadFailed(code: Int) {
    }

}
