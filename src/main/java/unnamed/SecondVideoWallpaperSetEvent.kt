package unnamed

/** 未登录用户第二次设置视频壁纸 */
class SecondVideoWallpaperSetEvent
