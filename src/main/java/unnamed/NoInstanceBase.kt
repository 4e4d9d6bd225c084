package unnamed

/** The base that [NoInstanceHolder] extends; it adds nothing of its own. */
open class NoInstanceBase
