/*
 * Turns one category request into a tab strip over a swipeable pager. initData asks the subclass
 * for categories. Results go through showCategories, which refills the shared categories and
 * fragments lists, rebinds the tab mediator and hides the no-network view. showNoNetView shows
 * that view instead, and a tap on it repeats the request.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 分类Tab页Activity基类：请求分类，按分类生成Fragment放进 ViewPager2，并与 TabLayout 关联。
 */
abstract class BaseTabActivity : BaseActivity() {
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Built on first use around the same fragments list that showCategories refills.
     */
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }
    private val categories = ArrayList<CategoryBean>()

    /**
     * Lazy because the tab and pager views can only be found after the layout is set; tab titles
     * read categories by position, so that list must be filled before attach.
     */
    private val mediator by lazy {
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.baseTabOptions),
            findViewById<ViewPager2>(R.id.baseTabViewPager)
        ) { tab, position -> tab.text = categories[position].name }
    }

    abstract fun requestCategories()
    abstract fun createItemFragment(bean: CategoryBean): BaseFragment
    abstract fun createCategoryFragment(bean: CategoryBean): BaseFragment

    open fun initTitle() {}

    fun getCategories(): ArrayList<CategoryBean> = categories

    override fun initViews() {
        super.initViews()
        initTitle()
        findViewById<ViewPager2>(R.id.baseTabViewPager).adapter = pagerAdapter
        findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener { requestCategories() }
    }

    override fun initData() {
        super.initData()
        requestCategories()
    }

    /** 分类加载完成：默认展示的分类用 createCategoryFragment，其余用 createItemFragment */
    open fun showCategories(list: ArrayList<CategoryBean>) {
        // indexOfFirst gives -1 when nothing is marked default, coerced to 0: for [A, B*, C] the
        // default is 1 and only B gets createCategoryFragment; with none marked, A does.
        val defaultPosition = list.indexOfFirst { it.defaultShow }.coerceAtLeast(0)
        categories.clear()
        categories.addAll(list)
        // Attaching an already attached TabLayoutMediator fails, so it is detached before the
        // fragments change and reattached after, which also lets this run again on a later load.
        mediator.detach()
        fragments.clear()
        list.forEachIndexed { index, bean ->
            fragments.add(if (index == defaultPosition) createCategoryFragment(bean) else createItemFragment(bean))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        findViewById<ViewPager2>(R.id.baseTabViewPager).setCurrentItem(defaultPosition, false)
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    fun showNoNetView() {
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }
}
