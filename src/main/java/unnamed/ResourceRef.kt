package unnamed

/** A banner item: the image resource it shows and the page type it opens. */
data class ResourceRef(val resourceId: Int, val type: Int)
