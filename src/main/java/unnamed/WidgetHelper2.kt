package unnamed

/** The widget drawing and intent helpers; AvatarImageLoader holds them. */
typealias WidgetHelper2 = AvatarImageLoader
