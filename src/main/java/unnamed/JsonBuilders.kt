package unnamed

import kotlin.reflect.typeOf

private const val INDENT = "    "
private const val TYPE_KEY = "type"

/**
 * Builds a Json transformer
 */
fun buildJson(
    from: kh5 = kh5,
    builderAction: oh5.() -> Unit
): kh5 {
    val builder = oh5(from)
    builder.builderAction()
    val jsonConf = builder.想想想想畅转转玩玩转()
    return xh5(jsonConf, builder.玩想想想玩玩想想())
}

/**
 * Encodes an object into a JSON element.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> kh5.encodeValue(value: T): sh5 {
    val module = 想想想想畅转转玩玩转()
    return 畅转转想转畅想玩想畅(module.想转转玩畅转(typeOf<T>()), value)
}

/**
 * Decodes an object from a JSON element.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> kh5.decodeValue(json: sh5): T {
    val module = 想想想想畅转转玩玩转()
    return 想玩畅玩想想玩玩畅玩(module.想转转玩畅转(typeOf<T>()), json) as T
}
