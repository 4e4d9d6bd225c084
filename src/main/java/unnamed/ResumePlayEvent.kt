package unnamed

/** 通知详情页恢复播放当前视频 */
class ResumePlayEvent
