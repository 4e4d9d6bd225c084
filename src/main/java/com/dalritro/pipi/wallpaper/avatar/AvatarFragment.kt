/*
 * Shows avatar categories as tabs above a pager with one AvatarListFragment per category. loadData
 * asks HomePresenter, built with this fragment as its CategoryListView, for categories, and
 * showCategories binds the TabLayout to the ViewPager2 and fills the adapter with one page per
 * category. All pages share one AvatarDownloadController as their listener. Selecting a tab
 * restyles the tabs and notifies the current page. The switch row flips its selected state,
 * relabels itself, pushes 1 or 0 into the shared controller and records a tracking event.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarDownloadController
import unnamed.CategoryListView
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 说明：头像个性化页面
 */
class AvatarFragment : BaseFragment(), CategoryListView {
    /**
     * Built on first use; initViewPager attaches it to the pager, and showCategories replaces its
     * pages.
     */
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * A single instance, handed to every list fragment as its listener and updated by
     * onSwitchClicked.
     */
    private val switchState = AvatarDownloadController()
    // Observer attached to the host activity's lifecycle
    private val activityObserver by lazy { object : LifecycleObserver {} }
    private val homePresenter by lazy { HomePresenter(this) }

    override fun initViewPager() {
        super.initViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpCategory).adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive off screen, so nearby
        // category lists are not rebuilt on every swipe.
        requireView().findViewById<ViewPager2>(R.id.vpCategory).offscreenPageLimit = 3
    }

    override fun getLayoutId() = R.layout.fragment_avatar_personalized

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClicked(this, it) }
        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener { onSwitchClicked(this, it) }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, true)
                // A newly selected tab is styled as active, then the page now current is told it
                // is visible.
                loadCurrentPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // The mediator keeps tab and page positions in step and builds each tab's view through
        // bindTabItem; with three categories it makes tabs 0 to 2, and only tab 0 starts styled as
        // selected.
        TabLayoutMediator(requireView().findViewById(R.id.tbCategory), requireView().findViewById(R.id.vpCategory)) { tab, index ->
            bindTabItem(list, this@AvatarFragment, tab, index)
        }.attach()
        // Pages are built in list order, the same order as the tabs, so tab n shows category n.
        pagerAdapter.setFragments(list.mapTo(ArrayList<Fragment>()) { bean ->
            AvatarListFragment().apply {
                category = bean
                listener = switchState
            }
        }).notifyDataSetChanged()
    }

    override fun loadData() {
        super.loadData()
        // Category loading starts only after the base loadData has run.
        homePresenter.loadCategories(7)
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * The observer goes on the host activity's lifecycle here and is removed in onDestroy, so it
     * does not stay registered after this fragment is gone.
     */
    override fun initObserver() {
        super.initObserver()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        // Tabs without a custom view, such as those not yet bound by bindTabItem, are left as they
        // are, so the !! calls below never see null.
        if (tab.customView == null) return
        val tvTabItem = tab.customView!!.findViewById<TextView>(R.id.tvTabItem)
        val imgTabItem = tab.customView!!.findViewById<ImageView>(R.id.imgTabItem)
        // Selected tabs get black text and a visible indicator image. Unselected tabs use the
        // decoded color and set the image to INVISIBLE, which keeps its space so the tab width
        // stays the same.
        tvTabItem.setTextColor(if (isSelected) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
        imgTabItem.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    private fun loadCurrentPage() {
        try {
            val viewPager = view?.findViewById<ViewPager2>(R.id.vpCategory) ?: return
            // Returns if the position is past the page count, for example when no categories have
            // loaded and the count is 0.
            if (viewPager.currentItem >= pagerAdapter.itemCount) return
            (pagerAdapter.createFragment(viewPager.currentItem) as? BaseFragment)?.onVisible()
        } catch (e: Exception) {
            // A failure while finding or notifying the page is printed here and does not propagate
            // to the tab listener.
            e.printStackTrace()
        }
    }

    private fun bindTabItem(
        itemList: ArrayList<CategoryBean>,
        fragment: AvatarFragment,
        tab: TabLayout.Tab,
        index: Int,
    ) {
        val item = itemList[index]
        // Inflated with a null parent because the TabLayout attaches the view itself once it is
        // set as customView.
        val tabCommonBinding = LayoutInflater.from(fragment.context).inflate(R.layout.tab_item_common, null)
        tab.customView = tabCommonBinding
        val tvTabItem = tabCommonBinding?.findViewById<TextView>(R.id.tvTabItem)
        tvTabItem?.text = item.name ?: ""
        // Only index 0 starts as selected, matching the pager's first page.
        fragment.updateTabStyle(tab, index == 0)
    }

    private fun onCloseClicked(fragment: AvatarFragment, view: View) {
        // Closing finishes the whole host activity, not just this fragment.
        fragment.activity?.finish()
    }

    private fun onSwitchClicked(fragment: AvatarFragment, view: View) {
        val tvSwitch = fragment.requireView().findViewById<TextView>(R.id.tvSwitch)
        // The flag is flipped first, and every later branch reads the new value, so the label, the
        // progress value (1 when selected, 0 when not) and the event value always agree.
        tvSwitch.setSelected(!tvSwitch.isSelected())
        if (tvSwitch.isSelected()) {
            tvSwitch.text = StringDecoder.decode("")
        } else {
            tvSwitch.text = StringDecoder.decode("")
        }
        fragment.switchState.updateProgress(if (tvSwitch.isSelected()) 1 else 0)
        // The payload combines decoded constants with a last value that depends on the new switch
        // state, and is then sent under a decoded event name.
        val param = EventTracker2.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (tvSwitch.isSelected()) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        )
        EventTracker2.track(StringDecoder.decode(""), param)
    }
}
