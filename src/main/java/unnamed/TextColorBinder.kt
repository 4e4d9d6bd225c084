package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object TextColorBinder {
    /**
     * 根据 ColorBean 设置 TextView 的颜色。
     *
     * 如果 disable 为 true，执行 elseAction；否则设置颜色。
     *
     * @param textView 要设置颜色的 TextView
     * @param bean 包含颜色和禁用状态的 ColorBean
     * @param elseAction 当 disable 为 true 时执行的操作
     */
    inline fun bindTextColor(textView: TextView, bean: ColorBean,crossinline elseAction: () -> Unit) {
        if (bean.disable) {
            elseAction()
        } else {
            textView.setTextColor(bean.color)
        }
    }
}
