package unnamed

/** 通知详情页显示文字锁屏引导 */
class ShowTextLockGuideEvent
