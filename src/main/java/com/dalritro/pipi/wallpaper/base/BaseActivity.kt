/*
 * Gives every activity a fixed startup sequence and a shared record of which activities are alive.
 * onCreate adds the activity to a companion-level stack, sets the status bar mode and content
 * view, then runs four groups of empty hooks in a set order: intent reading, then
 * view/adapter/fragment setup, then listener binding, then data loading. A subclass overrides only
 * the hook names it uses, and can rely on that order, e.g. listeners bind after views exist.
 * onDestroy takes the activity off the stack and calls the cache-clearing hooks; view lookups
 * default to findViewById.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * Activity基类：设置布局，再按顺序调用读取参数、创建适配器与数据、初始化View、监听、加载数据的钩子。
 * 子类按需重写其中的钩子（各子类沿用了不同的名字，这里都提供）。
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared by every instance, in creation order: an activity is appended in onCreate and
         * removed in onDestroy, so the last element is the most recently created activity that is
         * still alive.
         */
        private val activityStack = mutableListOf<Activity>()

        /**
         * Returns null when no activity is alive.
         */
        @JvmStatic
        fun getTopActivity(): Activity? = activityStack.lastOrNull()

        /**
         * toList gives the caller a copy, so iterating or holding it cannot change the stack
         * itself.
         */
        @JvmStatic
        fun getActivityStack(): List<Activity> = activityStack.toList()
    }

    /**
     * Zero means "no layout here", and onCreate then falls back to getContentView.
     */
    open fun getLayoutId(): Int = 0

    /** 页面来源：启动时由 PageTagHelper.putPageTag 放进 intent 的 PageTag */
    fun pageTag(): PageTag = PageTagHelper.fromId(intent.getIntExtra(StringDecoder.decode(""), -1))

    /**
     * Second source of the layout id, read only when getLayoutId returns 0.
     */
    open fun getContentView(): Int = 0

    /**
     * Passed to BarUtils.setStatusBarLightMode in onCreate; subclasses return false to turn light
     * mode off.
     */
    open fun isLightStatusBar(): Boolean = true

    /** 回到前台时本页是否跳过全屏广告 */
    open val isSkipAdEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before any hook runs, so getTopActivity already returns this activity while the
        // subclass hooks execute.
        activityStack.add(this)
        BarUtils.setStatusBarLightMode(this, isLightStatusBar())
        // Example: getLayoutId 0 and getContentView R.layout.x gives x; both 0 gives 0,
        // setContentView is skipped, and the subclass must set its own content.
        val layout = getLayoutId().takeIf { it != 0 } ?: getContentView()
        if (layout != 0) setContentView(layout)
        readIntent()
        setupViewHooks()
        setupListenerHooks()
        setupDataHooks()
    }

    /**
     * Calls both cache hooks after the activity leaves the stack; an overriding cache is expected
     * to drop its views here.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityStack.remove(this)
        clearViewCache()
        clearFindViewCache()
    }

    /**
     * The onCreate() called here is the parameterless hook, not the lifecycle method, and it runs
     * before any of the parameter-reading hooks.
     */
    private fun readIntent() {
        onCreate(); preInit(); initParams(); initArgs(); initArguments(); parseIntent()
        readIntentExtras(); readIntentData(); readIntentParameters(); readThemeExtras()
        handleLaunchIntent()
    }

    /**
     * The adapter and data hooks (initAdapter, onCreateData, initData) run before initView, so
     * view setup can attach an adapter that already exists. Fragment and pager hooks come after
     * the recycler views.
     */
    private fun setupViewHooks() {
        initAdapter(); onCreateData(); initData()
        initView(); initViews(); setupViews(); onInitView(); updateTitleText()
        initRecyclerView(); onViewsReady(); initRecyclerViews()
        initFragment(); initFragments(); setupFragments(); loadFragments()
        initViewPager(); initPages(); onAttachView()
    }

    /**
     * Runs after every view hook, so the views that those hooks found or built are ready to be
     * bound.
     */
    private fun setupListenerHooks() {
        initListener(); initListeners(); bindListeners(); bindClickListeners(); initClickListeners()
        setListeners(); setupListeners(); initEvent(); bindEvents(); registerEvents(); bindCloseButton()
    }

    /**
     * Runs last, so requests start only once views and listeners are in place.
     */
    private fun setupDataHooks() {
        onInitData(); loadData(); loadInitialData(); postData(); loadPage()
        loadContent(); refreshContent(); loadBeanData(); loadAuthorStats(); loadWallpapers()
        refreshPermissions(); updateCheckMoreView(); trackPageView()
        requestData(); onLoadFinished(); loadPopularData(); loadKeywordWallpapers(); loadUserInfo()
    }

    /** 页面创建时（读取参数之前） */
    open fun onCreate() {}
    open fun preInit() {}
    open fun initParams() {}
    open fun initArgs() {}
    open fun initArguments() {}
    open fun parseIntent() {}
    open fun readIntentExtras() {}
    open fun readIntentData() {}
    open fun readIntentParameters() {}
    open fun readThemeExtras() {}
    open fun handleLaunchIntent() {}

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun onInitView() {}
    open fun updateTitleText() {}
    open fun initRecyclerView() {}
    open fun initRecyclerViews() {}
    open fun initAdapter() {}
    open fun initFragment() {}
    open fun initFragments() {}
    open fun setupFragments() {}
    open fun loadFragments() {}
    open fun initViewPager() {}
    open fun initPages() {}
    open fun onAttachView() {}
    open fun onViewsReady() {}

    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun initClickListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun initEvent() {}
    open fun bindEvents() {}
    open fun registerEvents() {}
    open fun bindCloseButton() {}

    open fun initData() {}
    open fun onInitData() {}
    open fun loadData() {}
    open fun loadInitialData() {}
    open fun postData() {}
    open fun loadPage() {}
    open fun loadContent() {}
    open fun refreshContent() {}
    open fun loadBeanData() {}
    open fun loadAuthorStats() {}
    open fun loadWallpapers() {}
    open fun refreshPermissions() {}
    open fun updateCheckMoreView() {}
    open fun trackPageView() {}
    open fun requestData() {}
    open fun loadPopularData() {}
    open fun onLoadFinished() {}
    open fun onCreateData() {}
    open fun loadKeywordWallpapers() {}
    open fun loadUserInfo() {}

    override fun onResume() {
        super.onResume()
        onResumeExtra()
    }

    /**
     * Runs after super.onResume each time the activity returns to the foreground.
     */
    open fun onResumeExtra() {}

    /** 缓存查找 View（子类可重写为带缓存的实现） */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Like the other lookups, returns null when no view has this id.
     */
    open fun findViewCached(id: Int): View? = findViewById(id)

    open fun getView(id: Int): View? = findViewById(id)

    /**
     * Called from onDestroy; does nothing unless a subclass keeps a cache.
     */
    open fun clearViewCache() {}

    open fun clearFindViewCache() {}

    /**
     * These switches all default to true; a subclass overrides one to return false.
     */
    open fun isSwipeBackEnabled(): Boolean = true

    open fun isSwipeEnabled(): Boolean = true

    open fun isPagingEnabled(): Boolean = true

    open fun isTitleBarEnabled(): Boolean = true

    open fun isTitleVisible(): Boolean = true

    open fun isToolbarVisible(): Boolean = true
}
