package unnamed

/** The base that [EnumerationIterators] extends; it adds nothing of its own. */
open class CollectionUtils
