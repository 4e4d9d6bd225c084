package unnamed

/** 主题详情页需上报一次使用（EventBus） */
class ThemeReportEvent
