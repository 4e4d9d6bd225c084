/*
 * Runs seven do-nothing hooks in a fixed order from execute, so a subclass overrides only the
 * steps it needs and can rely on that order. onViewRecycled is outside that sequence and must be
 * called on its own.
 */
package unnamed

/**
 * 主题页上由代码组装的一块视图（背景、头部）：[execute] 依次调用各步骤，子类只覆盖用到的。
 */
abstract class BaseThemeView {

    fun execute() {
        initData()
        initView()
        initViews()
        initEvent()
        bindListeners()
        loadCarousels()
        postData()
    }

    open fun initData() {}
    open fun initView() {}
    open fun initViews() {}
    open fun initEvent() {}
    open fun bindListeners() {}
    open fun loadCarousels() {}
    open fun postData() {}

    /** 视图不再显示时释放资源 */
    open fun onViewRecycled() {}
}
