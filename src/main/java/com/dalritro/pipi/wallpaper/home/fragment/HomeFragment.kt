/*
 * Shows a tabbed home screen where each loaded category gets its own wallpaper-list page in a
 * ViewPager2. A TabLayoutMediator keeps a TabLayout in step with the pager, and a pop-up category
 * picker can jump to any tab. initData creates the presenter and adapter, initViews wires the
 * pager and mediator around them, and onLoadData asks HomePresenter for categories. The presenter
 * answers through onCategoriesLoaded or showNoNetwork. The tab listener keeps the current category
 * and tab position in step, restyles tab views, records a tracking event and tells the newly shown
 * page it is visible.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CategoryListView
import unnamed.EventTracker
import unnamed.MessageEvent
import unnamed.OnCategorySelectListener
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), CategoryListView {
    /**
     * Passed unchanged to the presenter and to every page, and compared with
     * MainFragment.selectedPosition when tracking; it must be set through withType or setType
     * before onLoadData runs.
     */
    private var type = 0

    /**
     * Set to the first loaded category, then replaced by whichever tab the listener reports as
     * selected; null when a selected tab has no matching category.
     */
    private var currentCategory: CategoryBean? = null
    /**
     * Read when the pop-up opens, so the picker preselects the tab the user is on.
     */
    private var tabPosition = 0

    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    lateinit var tabLayoutMediator: TabLayoutMediator

    lateinit var presenter: HomePresenter

    /**
     * categories and fragments are parallel lists indexed by tab position; fragments is the same
     * list handed to the adapter.
     */
    private val categories = ArrayList<CategoryBean>()

    private val fragments: MutableList<Fragment> = ArrayList()

    private val isFirstType: Boolean
        private get() = type == 0

    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Maps view ids to views found under the current root view; cleared in onDestroyView so views
     * of a destroyed hierarchy are never returned.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Checks the cache first, then searches the root view and stores the hit; with no root view or
     * no match it returns null without caching, so a later call searches again.
     */
    override fun findCachedViewById(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            map[id] = view
        }
        return view
    }

    /**
     * 获取当前展示的Fragment
     */
    private val currentFragment: BaseFragment?
        private get() {
            // Maps the selected tab index into fragments. TabLayout reports -1 when no tab is
            // selected, so fragments[-1] throws here and null is returned; a missing tab layout or
            // a page that is not a BaseFragment also gives null.
            try {
                val currentPosition: Int = (findCachedViewById(R.id.tbHome) as MinAbleTabLayout).selectedTabPosition
                if (currentPosition >= fragments.size) return null
                val obj: Fragment = fragments[currentPosition]
                return if (obj is BaseFragment) obj else null
            } catch (e: Exception) {

            }
            return null
        }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home

    override fun initViews() {
        super.initViews()
        (findCachedViewById(R.id.vpHome) as ViewPager2).setAdapter(pagerAdapter)
        (findCachedViewById(R.id.vpHome) as ViewPager2).setOffscreenPageLimit(2)
        // The mediator is only built here; onCategoriesLoaded attaches it once categories and
        // pages exist, and the strategy below then runs once per tab.
        tabLayoutMediator = TabLayoutMediator(findCachedViewById(R.id.tbHome) as MinAbleTabLayout,
            findCachedViewById(R.id.vpHome) as ViewPager2,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                if (position < categories.size) {
                    val context: Context? = getContext()
                    if (context != null) {
                        val name = categories[position].name
                        val view: View? = LayoutInflater.from(context)
                            .inflate(R.layout.tab_item_common, null)
                        if (view != null) {
                            val tvItem: TextView? = view.findViewById(R.id.tvTabItem)
                            tvItem?.setText(name)
                            // The tag holds the position so onTabSelected can read it back and
                            // look up the category.
                            view.setTag(position)
                            // Tab 0 is given the selected look at creation, the same styling
                            // onTabSelected applies.
                            if (position == 0) {
                                val tvTabItem: TextView? = view.findViewById(R.id.tvTabItem)
                                tvTabItem?.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.black
                                    )
                                )
                                view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                            }
                        }
                        // If inflation returned null, the tab gets a null custom view.
                        tab.setCustomView(view)
                    }
                }
            })
    }

    /**
     * initViews reads pagerAdapter, so this method has to run first; the EventBus registration
     * here is undone in onDestroy.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Also used as the retry action when the no-network view is tapped.
     */
    override fun onLoadData() {
        super.onLoadData()
        presenter.loadCategories(type)
    }

    /**
     * 绑定更多点击
     */
    override fun bindMoreClick() {
        // A click records a tracking event, then shows the pop-up with the current tabPosition
        // preselected.
        super.bindMoreClick()
        (findCachedViewById(R.id.imgHomeMore) as ImageView).setOnClickListener View@{ v: View? ->
            EventTracker.track(tagId = StringDecoder.decode(""),
                eventBean = EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    sorceCategoryType = StringDecoder.decode(if (type == 0) "" else "")))
            (findCachedViewById(R.id.categoryPopLayout) as CategoryPopLayout).selectPosition(tabPosition).visibility = View.VISIBLE
        }
    }

    /**
     * A pick in the pop-up selects the matching tab, which drives the pager and the listener
     * below; tapping the no-network view retries the load.
     */
    override fun bindTabListeners() {
        super.bindTabListeners()
        val categoryPopLayout: CategoryPopLayout? = findCachedViewById(R.id.categoryPopLayout) as CategoryPopLayout?
        categoryPopLayout?.withSelectListener(object : OnCategorySelectListener {
            override fun onCategorySelected(position: Int) {
                (findCachedViewById(R.id.tbHome) as MinAbleTabLayout).selectTab((findCachedViewById(R.id.tbHome) as MinAbleTabLayout).getTabAt(position))
            }
        })
        (findCachedViewById(R.id.tbHome) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Order matters: the category is updated before refreshCategory so the tracked
                // name is the new one, and the page is shown last.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (null ==  tab.getCustomView()) return
                    try {
                        // A tag that is not an Int throws and is caught, leaving currentCategory
                        // as it was.
                        val position = tab.getCustomView()?.getTag() as Int
                        setCurrentCategory(if (position < categories.size) categories[position] else null)
                    } catch (e: Exception) {

                    }
                    this@HomeFragment.refreshCategory()
                    tab.getCustomView()?.let {
                        val tvTabItem: TextView? = it.findViewById(R.id.tvTabItem)
                        tvTabItem?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    setTabPosition(tab.getPosition())
                    this@HomeFragment.refreshCurrentFragment()
                }
                // Reverts the text to a parsed colour and hides the indicator; INVISIBLE keeps its
                // space, so the tab width does not jump.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (null ==  tab.getCustomView()) return

                    tab.getCustomView()?.let {
                        val tvTabItem: TextView? = it.findViewById(R.id.tvTabItem)
                        tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener(View.OnClickListener { v: View? ->
            onLoadData()
        })

    }

    /**
     * Records an event only when MainFragment.selectedPosition equals this fragment's type, 0 with
     * 0 or 1 with 1; with no current category the name is sent as empty.
     */
    override fun refreshCategory() {
        super.refreshCategory()
        if (MainFragment.selectedPosition == 0 && type == 0) {
            EventTracker.track(tagId = StringDecoder.decode(""),
                eventBean = EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    eventType = StringDecoder.decode(""), cate_title_Name = currentCategory?.name ?: "",
                    sorceCategoryType = StringDecoder.decode("")))
        } else if (MainFragment.selectedPosition == 1 && type == 1) {
            EventTracker.track(tagId = StringDecoder.decode(""),
                eventBean = EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                    eventType = StringDecoder.decode(""), cate_title_Name = currentCategory?.name ?: "",
                    sorceCategoryType = StringDecoder.decode("")))
        }
    }

    /**
     * Does nothing when currentFragment is null.
     */
    override fun refreshCurrentFragment() {
        val baseFragment: BaseFragment? = currentFragment
        baseFragment?.dispatchShow()
    }

    /**
     * Example: with tabs [A, B(defaultShow), C(defaultShow)] the loop stops at B, so index is 1;
     * with no defaultShow it stays 0.
     */
    override fun onCategoriesLoaded(tabs: ArrayList<CategoryBean>) {
        (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout?)?.setVisibility(View.GONE)
        var index = 0
        for (i in tabs.indices) {
            if (tabs[i].defaultShow) {
                index = i
                break
            }
        }
        categories.clear()
        categories.addAll(tabs)
        // tabs[0] is only a starting value; the later scroll selects the matching tab, whose
        // listener replaces it.
        if (tabs.isNotEmpty()) currentCategory = tabs[0]
        val categoryPopLayout: CategoryPopLayout? = findCachedViewById(R.id.categoryPopLayout) as CategoryPopLayout?
        categoryPopLayout?.setTabs(tabs)
        // One page per category is appended to the shared list, carrying the category and this
        // fragment's type.
        for (i in tabs.indices) {
            val bean = tabs[i]
            fragments.add(WallpaperListFragment().withCategory(bean).withTabType(type))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attached after the adapter is notified, so the mediator builds one tab per page.
        tabLayoutMediator.attach()
        // The scroll is posted so it runs after the pager has taken in the new pages; false skips
        // the animation.
        val finalIndex = index
        (findCachedViewById(R.id.vpHome) as ViewPager2?)?.post(Runnable { this.scrollToPosition(finalIndex) })
    }

    /**
     * A no-op when the pager view is absent.
     */
    private fun scrollToPosition(position: Int) {
        val viewPager2: ViewPager2 ? = findCachedViewById(R.id.vpHome) as ViewPager2?
        viewPager2?.setCurrentItem(position, false)
    }

    /**
     * Returns this for chaining when the fragment is created.
     */
    fun withType(type: Int): HomeFragment {
        this.type = type
        return this
    }

    /**
     * Jumps without animation to the first category whose name equals a fixed decoded string;
     * nothing happens when none matches.
     */
    fun scrollToCategory() {
        for (i in categories.indices) {
            if (StringDecoder.decode("") == categories[i].name) {
                (findCachedViewById(R.id.vpHome) as ViewPager2?)?.setCurrentItem(i, false)
                return
            }
        }
    }

    /**
     * The view may be recreated later, so cached views from the old hierarchy are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The tracked source value comes from the field this.type, not from the parameter, and is
     * empty when the field is neither 0 nor 1.
     */
    override fun showNoNetwork(type: Int) {
        EventTracker.track(tagId = StringDecoder.decode(""),
            eventBean = EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                sorceCategoryType = if (this.type == 0) StringDecoder.decode("")
                else if (this.type == 1) StringDecoder.decode("")
                 else ""))

        (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
    }

    /**
     * Pairs with the registration in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Written by the tab listener when a tab is selected.
     */
    fun setCurrentCategory(currentCategory: CategoryBean?) {
        this.currentCategory = currentCategory
    }

    fun getCurrentCategory(): CategoryBean? {
        return currentCategory
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int {
        return type
    }

    /**
     * Written by the tab listener; read when the pop-up opens.
     */
    fun setTabPosition(tabPosition: Int) {
        this.tabPosition = tabPosition
    }

    fun getTabPosition(): Int {
        return tabPosition
    }
}
