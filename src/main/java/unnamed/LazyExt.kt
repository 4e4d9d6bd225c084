package unnamed

import android.content.Context
import android.util.TypedValue

/** 首次使用时才创建（非线程安全，页面内使用） */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** dp 换算为像素 */
fun Int.dp2px(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)
