package unnamed

import kotlin.jvm.JvmField

internal class Symbol(@JvmField val symbol: String) {
    override fun toString(): String ="<$symbol>"

    /** Returns null when [value] is this symbol, otherwise [value] cast to [T]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> castOrNull(value: Any?): T = if (value === this) null as T else value as T
}
