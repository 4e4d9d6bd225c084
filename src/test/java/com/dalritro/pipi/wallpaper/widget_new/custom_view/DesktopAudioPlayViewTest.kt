/*
 * Drives DesktopAudioPlayView under Robolectric by setting a HotAudioItem and reading which of its
 * four status children is visible. A second test checks that a click on the stop child reports the
 * bound bean through the view's callback. The helper builds a fresh view on each call, so each
 * state is judged on its own, with nothing carried over from an earlier item.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.HotAudioItem

/** The hot-audio list's play control shows stop while playing, the download progress while loading, else play or download. */
@RunWith(RobolectricTestRunner::class)
class DesktopAudioPlayViewTest {

    /**
     * Labels each visible status child and joins the labels with the default ", " separator. One
     * visible child yields exactly its label. Two visible children would yield, for example,
     * "play, stop", which fails every single-label assertion below.
     */
    private fun shown(item: HotAudioItem): String {
        val view = DesktopAudioPlayView(RuntimeEnvironment.getApplication())
        view.setAudioItem(item)
        return listOf(
            R.id.ivStatusPlay to "play",
            R.id.ivStatusPlayStop to "stop",
            R.id.ivStatusDownload to "download",
            R.id.tvStatusDownloadProgress to "progress"
        ).filter { view.findViewById<View>(it.first).visibility == View.VISIBLE }.joinToString { it.second }
    }

    @Test
    fun controlFollowsThePlayerState() {
        // With both local paths set, this bean is expected to show play or stop. The v3 bean below
        // has neither path and is the one expected to show download.
        val downloaded = DesktopAudioBean(voiceId = "v1").apply {
            localVoicePath = "/a.mp3"
            localIconPath = "/a.png"
        }
        assertEquals("stop", shown(HotAudioItem(downloaded, currentActionPlay = true)))
        // The loading case checks the progress text rather than visibility: a progress of 40 must
        // read "40%".
        val loading = DesktopAudioPlayView(RuntimeEnvironment.getApplication())
        loading.setAudioItem(HotAudioItem(DesktopAudioBean(voiceId = "v2"), isLoading = true, progress = 40))
        assertEquals("40%", loading.findViewById<TextView>(R.id.tvStatusDownloadProgress).text.toString())
        assertEquals("play", shown(HotAudioItem(downloaded)))
        assertEquals("download", shown(HotAudioItem(DesktopAudioBean(voiceId = "v3"))))
    }

    @Test
    fun tappingStopWhilePlayingCancelsThatAudio() {
        val playing = DesktopAudioBean(voiceId = "v1").apply {
            localVoicePath = "/a.mp3"
            localIconPath = "/a.png"
        }
        // Stays null unless onCancel runs. onDownload and onPlay are left empty, so only the
        // cancel path can set it.
        var cancelled: DesktopAudioBean? = null
        val view = DesktopAudioPlayView(RuntimeEnvironment.getApplication())
        view.callback = object : DesktopAudioPlayView.OnAudioActionListener {
            override fun onDownload(bean: DesktopAudioBean) {}
            override fun onPlay(bean: DesktopAudioBean) {}
            override fun onCancel(bean: DesktopAudioBean) {
                cancelled = bean
            }
        }
        view.setAudioItem(HotAudioItem(playing, currentActionPlay = true))

        view.findViewById<View>(R.id.ivStatusPlayStop).performClick()

        // assertSame demands the very bean passed to setAudioItem, not an equal copy.
        assertSame(playing, cancelled)
    }
}
