package unnamed

/** 主题下载页的一张预览图（壁纸或小组件） */
class ThemePreviewItem(val previewUrl: String?)
