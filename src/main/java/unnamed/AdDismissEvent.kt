package unnamed

/** 广告或设置成功推荐弹窗关闭 */
class AdDismissEvent
