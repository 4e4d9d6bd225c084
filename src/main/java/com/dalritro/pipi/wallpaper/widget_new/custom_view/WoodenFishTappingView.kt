/*
 * Shows a radio group that chooses between manual and automatic tapping. A user's choice is
 * written into the attached tapping-method object and reported to the listener. The field
 * checkedId holds the last accepted selection, so the check handler drops repeats and cleared
 * states. Because setTappingMethod updates checkedId before checking the button, loading a method
 * neither notifies the listener nor writes back. Until setTappingMethod has run, a user's choice
 * reaches only the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface WoodenFishTappingListener {
        fun onAutoModeChanged(isAuto: Boolean)
    }

    /**
     * Insertion-ordered cache filled by findCachedView; entries stay until clearViews empties it.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    var listener: WoodenFishTappingListener? = null
    /**
     * Compared in onRadioChecked to skip a selection that has already been handled.
     */
    private var checkedId = R.id.rbManual
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null
    /**
     * Lazy, so the lookup first runs in init after the layout has been inflated into this view.
     */
    private val radioGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)
        radioGroup.setOnCheckedChangeListener(::onRadioChecked)
    }

    fun clearViews() {
        viewCache.clear()
    }

    // Looks up a child view by id and caches it once found.
    fun findCachedView(viewId: Int): View? {
        var v = viewCache[viewId]
        if (v == null) {
            v = findViewById<View>(viewId)
            if (v != null) viewCache[viewId] = v
        }
        return v
    }

    // Ignores cleared and repeated selections; otherwise updates the method and notifies the listener.
    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        // Reads the group's current id, which is -1 after clearCheck, so a cleared group is
        // ignored.
        val id = group.checkedRadioButtonId
        if (id != -1 && id != this.checkedId) {
            this.checkedId = id
            tappingMethod?.auto = id == R.id.rbAuto
            listener?.onAutoModeChanged(id == R.id.rbAuto)
        }
    }

    /**
     * Calls clearCheck, which reports -1, then updates checkedId before calling check, so both
     * callbacks are dropped. For example, with auto true, checkedId becomes rbAuto, check(rbAuto)
     * fires with an equal id, and nothing happens.
     */
    fun setTappingMethod(method: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = method
    }

}
