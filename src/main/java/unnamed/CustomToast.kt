package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast

/** A short toast that shows the given layout. */
class CustomToast(private val context: Context, private val layoutId: Int) {
    fun show() {
        val toast = Toast(context)
        @Suppress("DEPRECATION")
        toast.view = LayoutInflater.from(context).inflate(layoutId, null)
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
