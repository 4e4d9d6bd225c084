/*
 * Converts signed integers to UShort through UInt, keeping only the low 16 bits. Example: Byte -1
 * becomes UInt 0xFFFFFFFF, then UShort 65535, and Long 0x12345 keeps only 0x2345.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Byte.toUShort(): UShort = this.toUInt().toUShort()

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Short.toUShort(): UShort = this.toUInt().toUShort()

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Long.toUShort(): UShort = this.toUInt().toUShort()

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
private inline fun Int.toUShort(): UShort {
    return this.toUInt().toUShort()
}
