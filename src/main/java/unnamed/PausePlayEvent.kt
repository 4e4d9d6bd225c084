package unnamed

/** 通知详情页暂停播放视频 */
class PausePlayEvent
