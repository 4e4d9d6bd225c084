package unnamed

/** 通知详情页显示充电动画引导 */
class ShowChargeGuideEvent
