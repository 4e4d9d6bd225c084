package unnamed

/** Posted by the video wallpaper service when it has loaded a wallpaper on request (a forced reload). */
class WallpaperEvent
