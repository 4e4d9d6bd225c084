/*
 * An immutable event carrying one wallpaper id and four flags; every other property is an alias
 * that returns the same id or one of those flags, so each reader can keep its own name.
 */
package unnamed

/**
 * Posted when a wallpaper was collected, liked, or had either taken back, so that every list that
 * shows it updates its counts. The other names are the ones the lists read the same flags by.
 */
class WallPaperEvent(
    val id: Int,
    val isCollect: Boolean = false,
    val isCancelCollect: Boolean = false,
    val isLike: Boolean = false,
    val isCancelLike: Boolean = false,
) {
    /**
     * Both id aliases return id unchanged.
     */
    val wallpaperId: Int get() = id
    val itemId: Int get() = id
    /**
     * isCollected and collectAdded mirror isCollect; isLiked and likeAdded mirror isLike.
     */
    val isCollected: Boolean get() = isCollect
    val collectAdded: Boolean get() = isCollect
    val isLiked: Boolean get() = isLike
    val likeAdded: Boolean get() = isLike
    /**
     * These four aliases all return isCancelCollect; the four after them all return isCancelLike.
     */
    val isUnCollect: Boolean get() = isCancelCollect
    val isUncollect: Boolean get() = isCancelCollect
    val isUncollected: Boolean get() = isCancelCollect
    val collectRemoved: Boolean get() = isCancelCollect
    val isUnLike: Boolean get() = isCancelLike
    val isUnlike: Boolean get() = isCancelLike
    val isUnliked: Boolean get() = isCancelLike
    val likeRemoved: Boolean get() = isCancelLike
}
