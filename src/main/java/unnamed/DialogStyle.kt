package unnamed

import com.lxj.xpopup.interfaces.SimpleCallback

/** 详情页引导弹窗的展示样式 (弹窗生命周期的回调) */
class DialogStyle : SimpleCallback()
