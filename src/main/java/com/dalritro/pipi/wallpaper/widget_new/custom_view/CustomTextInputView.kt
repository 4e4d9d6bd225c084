/*
 * Wraps an editable text field, a title and a character counter around one EditConfig.CustomText.
 * setCustomText stores that object, caps input at its maximum and fills all three views. After
 * that, each edit reported by the CustomEditText is written into the same object, the counter is
 * refreshed, and the object is passed to listener. Before setCustomText is called, edits only
 * update the counter, shown against a maximum of 0.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val etInput by lazy { findViewById<CustomEditText>(R.id.etInput) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tvCount) }
    private val tvTitle by lazy { findViewById<TextView>(com.evnenor.mk.R.id.tvTitle) }

    interface OnTextChangeListener {
        fun onTextChanged(data: EditConfig.CustomText)
    }

    var listener: OnTextChangeListener? = null

    private var customText: EditConfig.CustomText? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(s: String) {
                // If the field reports text equal to what is already stored, such as text just
                // loaded by setCustomText, the method returns and listener is not called.
                if (customText?.text == s) {
                    return
                }
                // Changes the shared CustomText in place, so the caller's own object already holds
                // the edit when listener runs.
                customText?.text = s

                // Five characters with a maximum of 20 shows (5/20).
                tvCount.text = "(" + s.length + "/" + (customText?.maximum ?: 0) + ")"

                customText?.let {
                    listener?.onTextChanged(it)
                }
            }

        })
    }

    fun setCustomText(text: EditConfig.CustomText) {
        customText = text
        // Replaces any existing filters, and runs before setText so the loaded text is cut to the
        // maximum as well.
        etInput.filters = arrayOf(InputFilter.LengthFilter(text.maximum))
        tvTitle.text = text.title
        etInput.setText(text.text)
        tvCount.text = "(" + text.text.length + "/" + (customText?.maximum ?: 0) + ")"
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * 查找并缓存控件
     */
    fun findCachedView(id: Int): View? {
        // The return inside the lambda exits findCachedView, so an id with no view gives null and
        // is not cached.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
