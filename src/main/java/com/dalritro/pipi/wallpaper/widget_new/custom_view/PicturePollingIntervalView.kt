/*
 * A clickable row that inflates its own layout, shows the label of the polling interval that
 * matches a config object, and on tap opens a PicturePollingIntervalDialog. When the dialog
 * reports a choice, its time is written back into that same config object, the label is refreshed
 * and the listener is told. Because the object is changed in place, a caller holding the object
 * passed to setInterval sees the new value without being handed it back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogFactory

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        private fun showIntervalDialog(
            context: Context,
            view: PicturePollingIntervalView,
            v: View
        ) {
            // If the view was inflated with a context that is not an Activity, such as a
            // ContextThemeWrapper, the tap does nothing.
            val activity = (context as? Activity) ?: return
            DialogFactory
                .DialogBuilder(activity)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .destroyOnDismiss(false)
                .dismissOnTouchOutside(false)
                .asCustom(PicturePollingIntervalDialog(context) {
                    // Null-safe, so a choice made before setInterval is not stored anywhere,
                    // though the label and listener still update.
                    view.interval?.interval = it.time
                    view.findViewById<TextView>(R.id.tvInterval)?.text = it.enumName
                    view.listener?.onChanged()
                })
                .show()
        }
    }

    private var interval: EditConfig.PicturePollingInterval? = null
    var listener: IntervalListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(context, this, it)
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // The stored time is matched against each enum entry; with no match the label is set to an
        // empty string.
        val intervalEnum = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull {
            it.time == interval.interval
        }
        findViewById<TextView>(R.id.tvInterval)?.text = intervalEnum?.enumName ?: ""
    }

    /**
     * Lookups that find a view are kept until clearViewCache; a miss returns null and is not
     * cached, so it is retried next time.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface IntervalListener {
        fun onChanged()
    }
}
