/*
 * Shows widget categories as swipeable pages with custom pill-styled tabs, and shows a
 * save-and-guide dialog when a widget event arrives. loadData asks the lazily built request helper
 * for the list, which calls back into bindWidgetList; that builds one WidgetCategoryFragment per
 * category that has a matching widget list, attaches the tabs and selects the category whose
 * checkStatus is 1. A page-scroll callback and onHiddenChanged share currentPosition and the
 * visible flag to decide when the current page's data is refreshed. EventBus registration in
 * initEvent is paired with unregistration in onDestroy.
 */
package com.evnenor.mk.nature

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evnenor.mk.R
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.MkLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.mk_fragment_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogFactory
import unnamed.DimenUtils
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetListListener
import unnamed.WidgetRequestHelper
import unnamed.WidgetSource

class MKWidgetFragment : BaseFragment(), WidgetListListener {
    /**
     * Built on first use and registered with this fragment as its listener, so the list result
     * comes back through bindWidgetList.
     */
    private val presenter: WidgetRequestHelper by lazy {
        WidgetRequestHelper().also {
            it.setWidgetListListener(this@MKWidgetFragment)
        }
    }
    /**
     * Holds the category pages; bindWidgetList replaces its fragments when a list arrives.
     */
    private val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this@MKWidgetFragment)
    }

    /**
     * Page index the refresh logic compares against; -1 until a page is selected, so the first
     * settled page always counts as a change.
     */
    private var currentPosition = -1//当前Tab

    override fun getLayoutId(): Int {
        return R.layout.mk_fragment_widget
    }

    override fun loadData() {
        super.loadData()
        presenter.requestWidgetList()
    }

    /**
     * Becomes true only through onHiddenChanged(false), so swipes refresh pages only after this
     * fragment has been shown through hide/show.
     */
    private var visible = false
    override fun initView() {
        super.initView()
        vpCategory.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        vpCategory.offscreenPageLimit = 2
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) return
                applyTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) return
                applyTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acting only when scrolling settles avoids refreshing pages passed over
                // mid-swipe.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    //如果是相同tab就不用刷新了
                    if (vpCategory.currentItem != currentPosition) {
                        if (visible) {
                            refreshCurrentFragment()
                        }
                        // Updated even while hidden, so a later swipe back to this page is still
                        // seen as a change.
                        currentPosition = vpCategory.currentItem
                    }
                }

            }
        })
    }

    /**
     * Categories with no entry in widgetInfoList are skipped, so page positions count only the
     * matched categories; titles keeps the same order as fragments.
     */
    override fun bindWidgetList(dto: WidgetListDto) {
        val fragments = arrayListOf<Fragment>()
        val titles = mutableListOf<String>()


        dto.widgetCategoryList?.forEach {

            //没有对应的分类就跳过
            val widgetInfo = dto.widgetInfoList?.firstOrNull { cate ->
                cate.categoryCode == it.categoryCode
            } ?: return@forEach
            val fragment = WidgetCategoryFragment()
            fragment.setCategoryCode(it.categoryCode ?: "")
            fragment.setSourceId(it.categoryName ?: "")
            //找到分类下的列表
            fragment.submitWidgets(widgetInfo.widgetList ?: arrayListOf())
            fragments.add(fragment)
            titles.add(it.categoryName ?: "")
        }

        // With no matching categories the adapter and tabs are left as they were.
        if (fragments.isEmpty() || titles.isEmpty()) {
            return
        }

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

        // The tab callback inflates a custom tab view; only position 0 gets the selected style
        // here, and later changes go through the tab-selected listener.
        val mediator = TabLayoutMediator(
            tbCategory,
            vpCategory
        ) { tab, position ->
            //设置自定义的tab布局
            if (position < titles.size) {
                val binding = MkLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context))
                binding.tvName.text = titles[position]
                tab.customView = binding.root
                applyTabStyle(tab, position == 0)
            }
        }
        mediator.attach()

        // Uses the same filter as the loop so the index matches page positions: for categories A,
        // B, C where only A and C have widget lists and C is checked, the filtered list is A, C
        // and checkIndex is 1. With no checked category it is -1.
        val checkIndex = dto.widgetCategoryList?.filter { categoryDto ->
            dto.widgetInfoList?.any { it.categoryCode == categoryDto.categoryCode } == true
        }?.indexOfFirst { categoryDto ->
            categoryDto.checkStatus == 1
        } ?: -1
        // Queued on the view so selection happens after the adapter change and tab attachment have
        // been handled.
        vpCategory.post {
            selectPage(checkIndex)
        }
    }

    /**
     * 切换 Tab 样式
     */
    private fun applyTabStyle(tab: TabLayout.Tab, selected: Boolean) {

        // Tabs without a custom view are left unchanged.
        val customView = tab.customView ?: return
        val binding = MkLayoutTabItemNatureBinding.bind(customView)

        // Selected tabs get a decoded fill color and unselected ones white, both as a pill with a
        // 30dp corner radius.
        binding.root.background = DrawableCreator.Builder()
            .setSolidColor(
                if (selected) Color.parseColor(StringDecoder.decode(""))
                else Color.WHITE
            )
            .setCornersRadius(DimenUtils.dp2px(30, binding.root.context))
            .build()

        binding.tvName.setTextColor(
            Color.parseColor(StringDecoder.decode(if (selected) "" else ""))
        )
    }

    /**
     * 选中指定页签
     */
    private fun selectPage(index: Int) {
        // Jumps without animation and records the index so the idle-scroll callback does not
        // refresh this page again.
        vpCategory.setCurrentItem(index, false)
        currentPosition = index
    }

    override fun onPageChanged(currentPosition: Int) {}

    /**
     * Looks up the adapter's fragment at the current page and asks it to refresh; the bounds check
     * and the catch keep a page mismatch or lookup failure from crashing the host.
     */
    override fun refreshCurrentFragment() {
        try {
            vpCategory?.let { viewPager ->
                if (viewPager.currentItem < pagerAdapter.itemCount) {
                    val fragment =
                        pagerAdapter.createFragment(viewPager.currentItem) as? WidgetCategoryFragment
                    fragment?.refreshData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Tracks visibility for the scroll callback and refreshes the current page each time this
     * fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
            refreshCurrentFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, so the dialog can be built directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSource) {
        showSaveGuideDialog(event)
    }

    /**
     * 显示桌面小窗引导对话框
     */
    private fun showSaveGuideDialog(event: WidgetSource) {
        //如果已经显示了弹窗就不再显示
        if (SaveWidgetSuccessAndGuideDialog.isShowing){
            return
        }
        //埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventParams(
                domain = StringDecoder.decode(""),
                eventGroup = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                planSign = event.widgetCode,
                source = event.source
            )
        )
        // Reached only when no guide dialog is showing; the tracking event above carries the
        // widget code as planSign and its source.
        DialogFactory.DialogBuilder(requireContext())
            .asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), event))
            .show()
    }

}
