package unnamed

object DateNumberFormatter {
    /** A month or day number with two digits (5 -> 05), as the clock widgets show dates. */
    fun formatDateNumber(number: Int): String = number.toString().padStart(2, '0')
}
