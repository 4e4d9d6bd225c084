package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment基类：按 getLayoutId() 生成布局，View创建后调用创建数据与适配器、初始化View、监听的钩子，
 * 第一次可见时加载数据（懒加载），每次可见/不可见时分发 show/hide。
 */
abstract class BaseFragment : Fragment() {

    private var firstVisible = true

    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = getLayoutId()
        return if (layout != 0) inflater.inflate(layout, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firstVisible = true
        onInit(); attachSubVar(); attachOverlay(); registerEventBus(); initPresenter(); initData(); initPage(); initView(); setupAdapter(); initViews(); setupViews(); initObserver(); registerActivityObserver()
        initAdapter(); initRecyclerView(); initRecyclerViewIfNeed(); setupLoadMore()
        initFragments(); initPages(); initPager(); initViewPager(); setupViewPager()
        initListener(); initListeners(); bindListeners(); setListeners(); setupListeners()
        initEvent(); addTabListeners(); bindAdapterEvents(); setAdapterListeners()
        bindMoreClick(); bindTabListeners(); bindTabListener(); initEvents(); addScrollListener()
        setLisnersIfNeed(); setAdapterLisnersIfNeed(); bindAdapterListeners(); setupAdapterListeners()
        initAdapterEvent(); initViewEvent(); initAdapterListener(); registerEvents(); bindClickListeners()
        onViewReady()
    }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFirstVisible()
            onFirstLoad()
            onLazyInit()
            retryLoad()
        }
        dispatchShow()
    }

    override fun onPause() {
        super.onPause()
        dispatchHide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun loadPageData() {
        loadData(); postData(); onLoadData(); refreshData(); reloadData(); requestData(); refreshWidgets(); onInitCompleted()
    }

    open fun onInit() {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun initRecyclerView() {}
    open fun setupAdapter() {}
    open fun setupLoadMore() {}
    open fun refreshAdapter() {}
    open fun initFragments() {}
    open fun initPages() {}
    open fun initViewPager() {}
    open fun setupViewPager() {}
    open fun attachSubVar() {}
    open fun initPresenter() {}
    open fun attachOverlay() {}
    open fun registerEventBus() {}
    open fun initRecyclerViewIfNeed() {}
    open fun initAdapter() {}
    open fun initPage() {}
    open fun initPager() {}
    open fun initObserver() {}
    open fun registerActivityObserver() {}
    open fun onViewReady() {}

    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun initEvent() {}
    open fun addTabListeners() {}
    open fun bindAdapterEvents() {}
    open fun setAdapterListeners() {}
    open fun bindMoreClick() {}
    open fun bindTabListeners() {}
    open fun bindTabListener() {}
    open fun initEvents() {}
    open fun addScrollListener() {}
    open fun setLisnersIfNeed() {}
    open fun setAdapterLisnersIfNeed() {}
    open fun bindAdapterListeners() {}
    open fun setupAdapterListeners() {}
    open fun initAdapterEvent() {}
    open fun initViewEvent() {}
    open fun initAdapterListener() {}
    open fun registerEvents() {}
    open fun bindClickListeners() {}

    open fun initData() {}

    open fun onFirstVisible() {}
    open fun onFirstLoad() {}

    open fun onLazyInit() {}
    open fun loadData() {}
    open fun postData() {}
    open fun onLoadData() {}
    open fun refreshData() {}
    open fun reloadData() {}
    open fun requestData() {}
    open fun onInitCompleted() {}
    open fun refreshWidgets() {}

    /** 页面可见 */
    open fun dispatchShow() {
        onVisible(); onShow(); onPostResume(); onPageShow()
        refreshCategory(); refreshCurrentFragment(); refreshSelectedFragment(); reportSelectedCategory()
        onPageResume(); onFragmentResume(); refreshSelectedPage(); notifyDataChanged(); onFragmentStart(); refreshView()
    }

    open fun dispatchHide() {}
    open fun onVisible() {}
    open fun onShow() {}
    open fun onPostResume() {}
    open fun onPageShow() {}
    open fun refreshCategory() {}
    open fun refreshCurrentFragment() {}

    /** Reloads the page's content (a tab page overrides it; the host calls it when the tab is picked again). */
    open fun refresh() {}

    /** 页面所在的底部标签被点击（页面按需响应） */
    open fun onTabClick() {}
    open fun refreshSelectedFragment() {}
    open fun reportSelectedCategory() {}
    open fun onPageResume() {}
    open fun onFragmentResume() {}
    open fun refreshSelectedPage() {}
    open fun notifyDataChanged() {}
    open fun onFragmentStart() {}
    open fun refreshView() {}

    /** 所在页被选中（翻页）时 */
    open fun onPageChanged(position: Int) {}
    open fun trackPageSelected(position: Int) {}
    open fun onPageSelected(position: Int) {}

    /** 加载本页数据：第一次可见时，及无网络页点击重试时 */
    open fun retryLoad() {
        loadPageData()
    }

    open fun findView(id: Int): View? = view?.findViewById(id)
    open fun findCachedView(id: Int): View? = view?.findViewById(id)
    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)
    open fun getViewById(id: Int): View? = view?.findViewById(id)
    open fun findViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}
}
