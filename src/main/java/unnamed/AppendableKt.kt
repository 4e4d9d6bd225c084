package unnamed

import kotlin.SinceKotlin

/**
 * 将所有字符序列附加到 this [Appendable] 并返回结果 [Appendable]。
 */
public fun <T : Appendable> T.appendAll(vararg value: CharSequence): T = this.also {
    value.forEach {
        this.append(it)
    }
}

/**
 * 将 [value] 的子范围追加到此 [Appendable]，并返回结果 [Appendable]。
 */
@SinceKotlin("1.4")
@Suppress("UNCHECKED_CAST")
public fun <T : Appendable> T.appendRange(value: CharSequence, startIndex: Int, endIndex: Int): T = append(value, startIndex, endIndex) as T

/** 将 [value] 附加到 [Appendable]，并附加一个换行符。*/
@SinceKotlin("1.4")
private fun Appendable.appendLine(value: CharSequence) = append(value).append('\n')

/** 将 [value] 附加到 [Appendable]，并附加一个换行符。*/
@SinceKotlin("1.4")
private fun Appendable.appendLine(value: Char) = append(value).append('\n')

/** 将一个换行符附加到 [Appendable]。*/
@SinceKotlin("1.4")
private fun Appendable.appendLine() = append('\n')

/** 将 [element] 附加到 [Appendable]；给出 [transform] 时附加其转换结果。*/
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
