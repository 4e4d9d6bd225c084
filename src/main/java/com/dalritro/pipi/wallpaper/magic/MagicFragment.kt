/*
 * Shows magic categories as tabs over a pager with one MagicItemFragment per category. initView
 * creates the presenter and the adapter, initViewPager then binds that adapter and builds the tab
 * mediator, so initView must run first or the lateinit fields throw. loadData asks the presenter
 * for categories, and its result comes back through showCategories or showNoNetView.
 * showCategories fills the shared categories and fragments lists, then rebuilds the tabs. The tab
 * listener restyles tabs on selection changes and records the selected position.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_magic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CategoryListView
import unnamed.MessageEvent

class MagicFragment : BaseFragment(), CategoryListView {
    /**
     * Tab titles come from this list by position, so it must match the pager's fragments.
     */
    private val categories = arrayListOf<CategoryBean>()
    lateinit var presenter: HomePresenter
    private val fragments = mutableListOf<Fragment>()
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Position of the most recently selected tab, set in onTabSelected.
     */
    var pageIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        viewPagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    override fun initViewPager() {
        super.initViewPager()
        vpHome.apply {
            adapter = viewPagerAdapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
        tabLayoutMediator =
            TabLayoutMediator(magicTbHome, vpHome) { tab, position ->
                if (position >= categories.size || context == null) return@TabLayoutMediator
                val item = categories[position]
                val text = item.name
                val layoutTab = LayoutInflater.from(context)
                    .inflate(R.layout.layout_new_homt_tab_item, null)
                val textView: TextView? = layoutTab?.findViewById(R.id.tvTabItem)
                textView?.text = text
                layoutTab?.tag = position
                // The first tab starts out with the selected style. If the default page is another
                // tab, the setCurrentItem in showCategories fires the select and unselect
                // callbacks, which move the styling.
                if (position == 0) {
                    textView?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    textView?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                    )
                }
                tab.customView = layoutTab
            }
    }

    override fun initListener() {
        super.initListener()
        magicTbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view keep the TabLayout's own look.
                if (tab.customView == null) return
                tab.run {
                    if (customView != null) {
                        customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    pageIndex = position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.run {
                    if (customView != null) {
                        customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Tapping the no-network view retries the category request.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategories(3)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // With a single category the tab strip is hidden and only its page shows.
        if (list.size == 1) magicTbHome.visibility = View.GONE
        clNoNetRoot?.visibility = View.GONE
        var defPage = 0
        // the first category flagged as default is shown initially
        for ((index, categoryBean) in list.withIndex()) {
            // For example, flags [false, true, true] give defPage 1, and no flagged item leaves it
            // at 0.
            if (categoryBean.defaultShow) {
                defPage = index
                break
            }
        }
        categories.run {
            clear()
            addAll(list)
        }
        categoryPopLayout?.setTabs(list)
        // Detaching before the fragment list changes lets attach rebuild every tab from the new
        // categories.
        tabLayoutMediator.detach()
        for (i in 0 until list.size) {
            fragments.add(
                MagicItemFragment(list[i])
            )
        }
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // Posting waits until the pager has handled the adapter change, and false jumps to the
        // page without animation.
        vpHome?.post {
            vpHome?.setCurrentItem(defPage,false)
        }
    }

    override fun showNoNetView(i: Int) {
        clNoNetRoot?.visibility = View.VISIBLE
    }

    /**
     * Pairs with the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
    }
}
