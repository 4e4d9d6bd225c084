package unnamed

/** 桌面宠物有增删, 列表刷新已添加状态 */
class PetRefreshEvent
