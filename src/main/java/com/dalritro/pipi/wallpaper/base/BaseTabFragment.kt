/*
 * Hosts a tab strip linked to a ViewPager2 of per-category fragments and rebuilds both whenever a
 * new category list arrives. updateCategories copies the list, builds one fragment per category,
 * gives them to the shared pagerAdapter and re-attaches the TabLayoutMediator so the tabs match
 * the pages again. setupViewPager has to run before the first updateCategories, because attaching
 * a TabLayoutMediator to a ViewPager2 that has no adapter throws. bindListeners connects the
 * overflow popup, tab selection and the retry panel, and these share currentTabIndex.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnCategorySelectListener

abstract class BaseTabFragment : BaseFragment() {
    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Created lazily on first access and bound to the same fragments list; setFragments returns
     * the adapter, so the result can be assigned directly.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }

    /**
     * The accessors are renamed on the JVM because the explicit getCategories() at the end would
     * otherwise clash with the property's generated getter.
     */
    @get:JvmName("categoriesValue")
    @set:JvmName("categoriesValue")
    var categories: ArrayList<CategoryBean> = ArrayList()

    /**
     * Uses requireView(), so it must first be touched after the view exists; it is built once and
     * reused across updates through detach and attach.
     */
    val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(
            requireView().findViewById(R.id.baseTabOptions),
            requireView().findViewById(R.id.baseTabViewPager)
        ){ tab, position ->
            configureTab(tab, position)
        }
    }

    abstract fun createInactiveFragment(item: CategoryBean): BaseFragment
    abstract fun createActiveFragment(item: CategoryBean):BaseFragment
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)
    abstract fun handleTabSelected(tab: TabLayout.Tab)
    abstract fun handleTabUnselected(tab: TabLayout.Tab)

    /**
     * Set only when a tab that has a custom view is selected, and used to preselect the same entry
     * in the popup.
     */
    var currentTabIndex : Int = 0

    fun updateCategories(list: ArrayList<CategoryBean>) {
        // Stays 0 when no category is flagged; for example, flags [false, true, true] give 1,
        // because the loop stops at the first match.
        var defaultShowPosition=0
        // The first category marked as default is the one shown initially
        for ((index, e) in list.withIndex()) {

            if (e.defaultShow){
                defaultShowPosition=index
                break
            }

        }
        // The new entries are copied into the existing list object rather than replacing it.
        categories.clear()
        categories.addAll(list)
        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(
            categories
        )

        // Detach first so tabs are not built against a half-changed fragment list; attach
        // afterwards recreates one tab per page through configureTab.
        mediator.detach()
        fragments.clear()
        // Only the default position gets an active fragment; an empty list leaves no fragments and
        // no tabs.
        categories.forEachIndexed { index, item ->
            if (index == defaultShowPosition) {
                fragments.add(createActiveFragment(item))
            } else {
                fragments.add(createInactiveFragment(item))
            }
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

        mediator.attach()

        (view?.findViewById<ViewPager2>(R.id.baseTabViewPager))?.post {
            view?.findViewById<ViewPager2>(R.id.baseTabViewPager)?.setCurrentItem(
                defaultShowPosition,
                false
            )
        }
        // A successful update hides the no-network panel that showNoNetError reveals.
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    fun showNoNetError() {
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }

    override fun setupViewPager() {
        super.setupViewPager()
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).adapter = pagerAdapter

        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).offscreenPageLimit = 2
    }


    override fun bindListeners() {
        super.bindListeners()
        // Opens the popup with the currently selected tab highlighted.
        requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).setOnClickListener {
            requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
                .selectPosition(currentTabIndex)
                .visibility = View.VISIBLE
        }

        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
            ?.withSelectListener(
                object : OnCategorySelectListener {
                    // Maps the popup position to a tab; selecting it fires the tab listener below,
                    // which updates currentTabIndex.
                    override fun onCategorySelected(position: Int) {
                        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                            .selectTab(
                                requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                                    .getTabAt(
                                        position
                                    )
                            )
                    }
                }
            )


        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view skip both the handler and the index update.
                    if (tab.customView == null) return
                    handleTabSelected(tab)
                    currentTabIndex = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    handleTabUnselected(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

        // Tapping the error panel asks the subclass to reload.
        requireView().findViewById<View>(R.id.baseTabNoNetRoot)
            .setOnClickListener {
                retryLoad()
            }
    }

    fun getCategories(): ArrayList<CategoryBean> = categories
}
