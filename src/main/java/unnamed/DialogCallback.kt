package unnamed

/** 弹窗按钮回调：[call] 带按钮序号，[onConfirm] / [onCancel] 为确认与取消 */
abstract class DialogCallback<T> {
    open fun call(index: T) {}
    open fun onConfirm() {}
    open fun onCancel() {}
}
