package unnamed

/** 充电动画设置变化 */
class ChargeEvent
