package unnamed

/** 引导弹窗的展示样式: 全屏, 点外部不关闭 */
class DialogStyle(val fullScreen: Boolean = true, val dismissOnTouchOutside: Boolean = false)
