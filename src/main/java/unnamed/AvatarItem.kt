package unnamed

/** The app's name for a row of a multi-type list: BRVAH's multi-item entity, whose [itemType] picks the row layout. */
typealias AvatarItem = com.chad.library.adapter.base.entity.MultiItemEntity
