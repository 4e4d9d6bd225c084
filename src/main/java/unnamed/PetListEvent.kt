package unnamed

/** 从本地恢复了宠物列表 */
class PetListEvent
