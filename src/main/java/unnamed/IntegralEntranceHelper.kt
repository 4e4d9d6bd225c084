/*
 * Forwards to IntegralManager.bindEntrance, which ignores a null view.
 */
package unnamed

import android.view.View

/** 静态壁纸详情的积分兑换入口, 与 [IntegralManager] 同一入口 */
object IntegralEntranceHelper {
    fun animate(view: View?) = IntegralManager.bindEntrance(view)
}
