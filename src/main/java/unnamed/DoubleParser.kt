package unnamed

/** Reads the coordinates the location search returns as text. */
object DoubleParser {
    @JvmStatic
    fun parseDoubleOrNull(value: String?): Double? = value?.trim()?.toDoubleOrNull()
}
