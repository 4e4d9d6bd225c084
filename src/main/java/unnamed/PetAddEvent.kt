package unnamed

/** 宠物动画加载完, 已显示到桌面 */
class PetAddEvent
