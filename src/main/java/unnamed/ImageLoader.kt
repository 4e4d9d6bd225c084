package unnamed

/** 图片加载入口的另一名字（with、withActivity），同 ImageLoader2 */
typealias ImageLoader = ImageLoader2
