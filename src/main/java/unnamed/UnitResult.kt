package unnamed

/** The value that the home presenter's callbacks hand back: Kotlin's Unit under the name the code uses. */
typealias UnitResult = Unit
