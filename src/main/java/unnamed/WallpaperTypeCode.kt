/*
 * Supplies the wallpaper type codes for exposure reports, decoding them on every call.
 */
package unnamed

/** 曝光上报里壁纸类型的编码 */
object WallpaperTypeCode {
    fun dynamicCode(): String = StringDecoder.decode("")
    fun staticCode(): String = StringDecoder.decode("")
}
