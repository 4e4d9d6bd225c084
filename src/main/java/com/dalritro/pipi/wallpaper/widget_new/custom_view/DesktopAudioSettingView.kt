/*
 * Builds a vertical column of a voice label and two text fields, all in code.
 * setDesktopAudioSetting copies a setting into the views. Each field's watcher writes later edits
 * back into that same setting object and calls onUpdate. The binding flag stops the watchers from
 * treating setDesktopAudioSetting's own setText calls as user edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The desktop audio widget's settings: the chosen voice's name, and the widget's own text and message, which
 * are written into the setting as the user types.
 */
class DesktopAudioSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface DesktopAudioListener {
        fun onUpdate()
        fun onDesktopAudioChanged(name: String)
    }

    private var listener: DesktopAudioListener? = null
    private var setting: EditConfig.DesktopAudioSetting? = null
    /**
     * True only while setDesktopAudioSetting is filling the fields.
     */
    private var binding = false
    private val tvVoice = TextView(context)
    private val etComponentText = EditText(context)
    private val etMessageText = EditText(context)

    init {
        orientation = VERTICAL
        addView(tvVoice)
        addView(etComponentText)
        addView(etMessageText)
        etComponentText.addTextChangedListener(watcher { s, text -> s.componentText = text })
        etMessageText.addTextChangedListener(watcher { s, text -> s.messageText = text })
    }

    private fun watcher(apply: (EditConfig.DesktopAudioSetting, String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Edits made before any setting is bound are dropped.
            val current = setting ?: return
            if (binding) return
            apply(current, s?.toString().orEmpty())
            listener?.onUpdate()
        }
    }

    fun setDesktopAudioSetting(c: EditConfig.DesktopAudioSetting) {
        // Only a change from an earlier bound setting counts, so the first bind never reports a
        // voice change. Example: binding voice a and then voice b reports b's name; binding b
        // again reports nothing.
        val voiceChanged = setting != null && setting?.voice?.voiceId != c.voice.voiceId
        setting = c
        binding = true
        tvVoice.text = c.voice.voiceName.orEmpty()
        etComponentText.setText(c.componentText)
        etMessageText.setText(c.messageText)
        binding = false
        if (voiceChanged) listener?.onDesktopAudioChanged(c.voice.voiceName.orEmpty())
    }

    fun setUpdateListener(l: DesktopAudioListener) {
        listener = l
    }
}
