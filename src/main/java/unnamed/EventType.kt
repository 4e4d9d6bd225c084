/*
 * Both codes come from StringDecoder.decode, computed again on every call.
 */
package unnamed

/** 行为上报里壁纸类型的编码 */
object EventType {
    fun dynamicType(): String = StringDecoder.decode("")
    fun staticType(): String = StringDecoder.decode("")
}
