/*
 * Set up through chained setters whose values are read once in onCreate, which fills the title and
 * text, sets the alignment and wires both buttons; values set after onCreate has run do not reach
 * the views. setCallback wraps a ConfirmCallback into a Listener.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * A title, a text and two buttons: the right one confirms ([Listener.rightClick]), the left one
 * cancels ([Listener.onCancel]); either closes the dialog. [Mode] sets the text's alignment.
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    enum class Mode { LEFT, CENTER }

    interface Listener {
        fun rightClick()
        fun onCancel()
    }

    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Empty title and text with centred alignment unless a setter changes them.
     */
    private var title = ""
    private var content = ""
    private var mode = Mode.CENTER
    private var listener: Listener? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    fun setTitle(title: String) = apply { this.title = title }

    fun setContent(content: String) = apply { this.content = content }

    /** [mode] is a [Mode] name; an unknown one keeps the text centred. */
    fun setMode(mode: String) = apply { this.mode = Mode.values().firstOrNull { it.name == mode } ?: Mode.CENTER }

    fun setListener(listener: Listener) = apply { this.listener = listener }

    /**
     * Replaces any earlier listener; the last call of setListener or setCallback wins.
     */
    fun setCallback(callback: ConfirmCallback) = setListener(object : Listener {
        override fun rightClick() = callback.onConfirm()
        override fun onCancel() = callback.onCancel()
    })

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvGeneralTitle).text = title
        findViewById<TextView>(R.id.tvGeneralContent).apply {
            text = content
            gravity = if (mode == Mode.LEFT) Gravity.START else Gravity.CENTER
        }
        findViewById<TextView>(R.id.tvGeneralConfirm).setOnClickListener {
            // Closes before notifying; with no listener the button only closes the dialog.
            dismiss()
            listener?.rightClick()
        }
        findViewById<TextView>(R.id.tvGeneralCancel).setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }
}
