/*
 * Every step is a no-op default, so a dialog overrides only the steps it needs.
 */
package unnamed

/**
 * A dialog whose set-up runs in steps. A dialog overrides the steps it has and either calls them
 * itself or runs them all, in this order, with [execute].
 */
interface Executable {
    fun initData() {}
    fun initView() {}
    fun initViewPager() {}
    fun setupViewPager() {}
    fun initListener() {}
    fun initListeners() {}
    fun setListeners() {}
    fun initEvent() {}
    fun initObserver() {}
    fun loadVipProduct() {}
    fun updatePayView() {}
    fun onViewReady() {}
    fun afterInit() {}

    /**
     * Runs every step exactly once in this fixed order, data first and afterInit last, empty steps
     * included. A dialog that also calls steps itself before execute would run those steps twice.
     */
    fun execute() {
        initData()
        initView()
        initViewPager()
        setupViewPager()
        initListener()
        initListeners()
        setListeners()
        initEvent()
        initObserver()
        loadVipProduct()
        updatePayView()
        onViewReady()
        afterInit()
    }
}
