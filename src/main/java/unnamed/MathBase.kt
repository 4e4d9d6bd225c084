package unnamed

/** The base that [MathConstants] extends; it adds nothing of its own. */
open class MathBase
