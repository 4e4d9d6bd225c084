package unnamed

/** 某类已设置壁纸有变化（EventBus）：targetType 为列表的内容类型 */
class HasSetEvent(val targetType: Int = 0)
