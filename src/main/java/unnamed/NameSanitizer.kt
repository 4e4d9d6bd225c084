package unnamed

import kotlin.text.Regex

object NameSanitizer {

    private val invalidCharPattern = Regex("[^\\p{L}\\p{Digit}]")

   /**
     * Replace every character that is neither a Unicode letter nor a digit
     * with an underscore.
     */
    @JvmStatic
    fun sanitize(name: String): String =
        invalidCharPattern.replace(name, "_")

}
