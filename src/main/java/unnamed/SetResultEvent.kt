/*
 * Carries one wallpaper-setting outcome, which can only be read back through isSuccess.
 */
package unnamed

/** 设置壁纸的结果 */
class SetResultEvent(private val success: Boolean) {
    fun isSuccess(): Boolean = success
}
