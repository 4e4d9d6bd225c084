/*
 * Shows a tabbed ViewPager2 of category pages for one subtype. initData creates the presenter and
 * adapter, loadData asks the presenter for the categories of subType, and setupViewPager connects
 * the pager and creates a TabLayoutMediator without attaching it. The presenter answers through
 * onCategoriesLoaded, which refills the category list, adds one NatureHomeItemFragment per
 * category, reattaches the mediator so the tabs are rebuilt, and then scrolls to the default
 * category. Each tab uses a custom view whose colours the selection listener switches.
 * onCategoriesLoaded needs setupViewPager to have run first, because tabMediator is lateinit.
 */
package com.evnenor.mk.nature

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.MkLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import unnamed.CategoryListView
import unnamed.DimenUtils
import unnamed.StringDecoder

class MKSubWallpaperFragment : BaseFragment(), CategoryListView {

    /**
     * 滚动到指定分类
     */
    private fun scrollToPage(index: Int) {
        // Does nothing once the view is gone, and jumps to the page without a smooth scroll.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(index, false)
    }

    /**
     * 标签样式
     */
    private fun applyTabSelection(tab: TabLayout.Tab, isSelected: Boolean) {
        updateTabStyle(tab, isSelected)
    }

    /**
     * 绑定标签视图
     */
    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        // The mediator can ask for a position that has no category; that tab keeps no custom view,
        // and the selection listener then skips it.
        if(position < categories.size){
            context?.let {
                val binding = MkLayoutTabItemNatureBinding.inflate(LayoutInflater.from(it))
                binding.tvName.text = categories[position].name
                tab.customView = binding.root
                // Only position 0 starts out styled as selected; after the scroll to the default
                // index, the selection listener restyles both the old tab and the new one.
                applyTabSelection(tab, position ==  0)
            }
        }
    }

    /**
     * 分类列表
     */
    private val categories = arrayListOf<CategoryBean>()

    /**
     * 分页列表
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * 选中的标签
     */
    var selectedTab = 0

    /**
     * 子类型
     */
    var subType = 0

    /**
     * 列表适配器
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    /**
     * P层
     */
    lateinit var presenter: HomePresenter

    /**
     * 标签适配器
     */
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return com.evnenor.mk.R.layout.mk_fragment_sub_wallpaper
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Returns the same instance so the call can be chained at creation; it has to run before
     * loadData for the subtype to take effect.
     */
    fun withSubType(type: Int): MKSubWallpaperFragment {
        this.subType = type
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun loadData() {
        super.loadData()
        // The result comes back asynchronously through onCategoriesLoaded.
        presenter.loadCategories(subType)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpHome).setAdapter(pagerAdapter)
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator is only attached in onCategoriesLoaded, once categories holds data for
        // bindTabView.
        tabMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            bindTabView(tab, position)
        }
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // Takes the first category flagged defaultShow, or 0 if none is flagged; for example,
        // flags [false, true, true] give index 1.
        var defaultIndex = 0
        for ((index, category) in categories.withIndex()) {
            if (category.defaultShow) {
                defaultIndex = index
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)

        // The mediator is detached while the pages change, and attach then rebuilds every tab from
        // the new adapter count, calling bindTabView for each position.
        tabMediator.detach()

        for (i in categories.indices) {
            // Each page receives its category, and subType is passed as its tab index.
            fragments.add(NatureHomeItemFragment().withCategory(categories[i]).withTabIndex(subType))
        }

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // 滚动到默认显示的分类
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post{
            scrollToPage(defaultIndex)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
    }

    override fun bindTabListener() {
        super.bindTabListener()

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are left unstyled.
                    tab.customView ?: return
                    applyTabSelection(tab, true)
                    selectedTab = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    applyTabSelection(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }

    override fun onPageChanged(position: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        // Selected tabs get a coloured fill, and unselected tabs get a white fill; both use a 30dp
        // corner radius, and the text colour is chosen the same way.
        val view = tab.customView ?: return
        val binding = MkLayoutTabItemNatureBinding.bind(view)
        binding.root.background = DrawableCreator.Builder().apply {
            setSolidColor(if(isSelected) Color.parseColor(StringDecoder.decode("")) else Color.WHITE )
        }.setCornersRadius(DimenUtils.dp2px(30, binding.root.context)).build()
        binding.tvName.setTextColor(Color.parseColor(StringDecoder.decode(if(isSelected) "" else "")))
    }

    private val isDefaultSubType: Boolean
        get() = subType == 0

}
