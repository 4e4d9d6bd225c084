// Stand-in for Android-PickerView's TimePickerBuilder / TimePickerView (com.contrarywind:Android-PickerView, which
// no registry serves) under the name the code gives it: a dialog with the caller's layout over a platform DatePicker.
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import java.util.Calendar
import java.util.Date

class PickerBuilder(private val context: Context, private val onSelect: (Date, View?) -> Unit) {
    private var layoutRes = 0
    private var customListener: ((View) -> Unit)? = null
    /**
     * Stored but never read: year, month and day always show, unlike the library's chosen wheels.
     */
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    private var cancelable = true

    fun setLayoutRes(res: Int, listener: (View) -> Unit) = apply {
        layoutRes = res
        customListener = listener
    }

    /** Which of year, month, day, hour, minute, second are picked. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar) = apply { this.date = date }

    /**
     * Ignored, where the library makes its wheels loop.
     */
    fun setCyclic(cyclic: Boolean) = this

    fun setOutSideCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    /**
     * Ignored; this always shows a Dialog.
     */
    fun setDialog(isDialog: Boolean) = this

    fun build(): TimePickerView {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (layoutRes != 0) {
            val custom = LayoutInflater.from(context).inflate(layoutRes, root, false)
            root.addView(custom)
            customListener?.invoke(custom)
        }
        val picker = DatePicker(context).apply {
            init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null)
        }
        root.addView(picker)
        val dialog = Dialog(context).apply {
            setContentView(root)
            setCancelable(cancelable)
        }
        return TimePickerView(dialog, root, picker, onSelect)
    }
}

class TimePickerView(
    val dialog: Dialog,
    private val root: View,
    private val picker: DatePicker,
    private val onSelect: (Date, View?) -> Unit
) {
    fun <T : View> findViewById(id: Int): T = root.findViewById(id)

    /** Hands the picked date to the builder's listener. */
    fun returnData() {
        // Hour, minute and second come out zero, where the library reads them from its wheels.
        val picked = Calendar.getInstance().apply {
            clear()
            set(picker.year, picker.month, picker.dayOfMonth)
        }
        onSelect(picked.time, root)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
