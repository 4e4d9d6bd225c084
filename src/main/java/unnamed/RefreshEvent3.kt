package unnamed

/** 已设置的 3D 壁纸列表需刷新（EventBus） */
class RefreshEvent3
