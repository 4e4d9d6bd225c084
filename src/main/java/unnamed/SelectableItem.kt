/*
 * Multi-item entity whose itemType follows isSelectable: selectable items report TYPE_PRIMARY
 * (-99), and all others report TYPE_SECONDARY (-100).
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 具有可选性的项目接口。
 */
interface SelectableItem : MultiItemEntity {

    companion object Constants {
        const val TYPE_PRIMARY = -99
        const val TYPE_SECONDARY = -100
    }

    /**
     * 当前项目是否可选。
     */
    val isSelectable: Boolean

    /**
     * Worked out on every read, so a change to isSelectable shows up at once.
     */
    override val itemType: Int
        get() {
            return if (isSelectable) {
                TYPE_PRIMARY
            } else {
                TYPE_SECONDARY
            }
        }
}
