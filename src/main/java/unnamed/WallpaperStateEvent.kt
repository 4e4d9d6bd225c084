package unnamed

/** 视频壁纸声音开关变化 */
class WallpaperStateEvent
