package unnamed

/** 充电提示声音开关变化 */
class BooleanState(val value: Boolean)
