package unnamed

/** 未登录用户第一次设置视频壁纸 */
class FirstVideoWallpaperSetEvent
