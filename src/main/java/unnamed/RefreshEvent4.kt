package unnamed

/** 静态壁纸已设置，主题页刷新（EventBus） */
class RefreshEvent4
