package unnamed

/** 设置多壁纸弹窗回调的返回: 回调只做事, 不带结果 */
typealias CallbackResult = Unit
