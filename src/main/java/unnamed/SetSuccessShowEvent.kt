/*
 * An event with a success flag and a set type; the no-argument form gives false and 0.
 */
package unnamed

/**
 * 设置成功弹窗的事件: 设置成功时由详情页发出 (success = true, 详情页据此弹出设置成功框),
 * 推荐弹窗显示时发出的是无参的通知.
 */
class SetSuccessShowEvent(private val success: Boolean = false, private val setType: Int = 0) {
    fun isSuccess(): Boolean = success
    fun getSetType(): Int = setType
}
