package unnamed

/**
 * 转场动画提供者接口。
 */
interface TransitionProvider {
    /**
     * 获取转场动画信息。
     * @return [AnimationInfo] 对象，可能为 null
     */
    fun getTransition(): AnimationInfo?

}
