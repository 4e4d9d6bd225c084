/*
 * Keeps at most one text-to-speech engine in tts: each playVoice shuts the previous one down,
 * builds a new engine on the application context and speaks the hint once it starts; play and
 * playHint are aliases.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.speech.tts.TextToSpeech
import unnamed.StringDecoder

/**
 * Speaks a short hint when the app sends the user to a system settings page (the overlay or the
 * accessibility permission), through the system's text-to-speech.
 */
object VoiceHintHelper {

    enum class SceneType(val hint: String) {
        FLOAT(StringDecoder.decode("")),
        ACCESSIBILITY(StringDecoder.decode(""))
    }

    private var tts: TextToSpeech? = null

    @JvmStatic
    fun playVoice(context: Context, scene: SceneType) {
        // An empty hint returns before the old engine is stopped or a new one built.
        if (scene.hint.isEmpty()) return
        tts?.shutdown()
        var engine: TextToSpeech? = null
        // engine is declared first so the init listener, run after construction, reaches the new
        // instance; a failed start stays silent.
        engine = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                engine?.speak(scene.hint, TextToSpeech.QUEUE_FLUSH, null, scene.name)
            }
        }
        tts = engine
    }

    @JvmStatic
    fun play(context: Context, scene: SceneType) = playVoice(context, scene)

    @JvmStatic
    fun playHint(context: Context, scene: SceneType) = playVoice(context, scene)
}
