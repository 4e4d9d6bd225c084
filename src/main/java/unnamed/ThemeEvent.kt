package unnamed

/** 主题应用结果（EventBus） */
class ThemeEvent(val isSuccess: Boolean = false)
