/*
 * Process-wide mutable settings and state for suppressing rapid repeated clicks; as an object,
 * every caller shares the same values, and both intervals default to 500.
 */
package unnamed

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * 快速点击防抖配置
 */
object ClickDebounceConfig {

    var lastClickTime = 0L

    var debouncing = false

    var lastPosition = -1

    var clickInterval = 500L

    var eventInterval = 500L

    @Deprecated(
        "命名规范",
        replaceWith = ReplaceWith("BRV.debounceClickInterval"),
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    fun clearDebounce() {
    }


}
