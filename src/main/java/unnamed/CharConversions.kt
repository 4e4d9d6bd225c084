/*
 * Converts between Int codes and Char; codes outside 0 to 0xFFFF, such as -1 or 0x10000, throw
 * instead of wrapping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

@WasExperimental(ExperimentalStdlibApi::class)
@SinceKotlin("1.5")
private inline fun intToChar(code: Int): Char {
    if (code !in 0..0xFFFF) throw IllegalArgumentException("Invalid Char code: $code")
    return code.toChar()
}

private fun Char.charToInt(): Int = code
