/*
 * Shows a single audio control for a HotAudioItem: a play icon, a stop icon, a download icon or a
 * progress label, and passes taps on the icons to callback. setAudioItem stores the item and
 * recomputes which view is visible. Nothing here watches the item, so the caller must call
 * setAudioItem again whenever playing, loading or progress changes. Every click handler does
 * nothing while no item has been set.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.HotAudioItem

/**
 * 功能描述： 播放语音的按钮封装类
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Each method receives the bean of the current item. The view changes no state on a click, so
     * the handler decides when to refresh it through setAudioItem.
     */
    interface OnAudioActionListener {
        fun onDownload(bean: DesktopAudioBean)
        fun onPlay(bean: DesktopAudioBean)
        fun onCancel(bean: DesktopAudioBean)
    }

    var callback: OnAudioActionListener? = null

    private val playIcon: ImageView
    private val stopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView

    private var audioItem: HotAudioItem? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById(R.id.ivStatusPlay)
        stopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        progressText = findViewById(R.id.tvStatusDownloadProgress)
        playIcon.setOnClickListener(::onPlayClick)
        stopIcon.setOnClickListener(::onStopClick)
        downloadIcon.setOnClickListener(::onDownloadClick)
    }

    fun setAudioItem(item: HotAudioItem) {
        audioItem = item
        updateStatus()
    }

    /**
     * Exactly one of the four views ends up visible. For example, an item that is neither playing
     * nor loading, with a voice path but an empty icon path, shows the download icon.
     */
    private fun updateStatus() {
        val item = this.audioItem ?: return
        val bean = item.bean
        // Playing is checked first, so an item flagged as both playing and loading shows the stop
        // icon.
        if (item.currentActionPlay) {
            playIcon.visibility = GONE
            stopIcon.visibility = VISIBLE
            downloadIcon.visibility = GONE
            progressText.visibility = GONE
            progressText.text = ""
        } else if (item.isLoading) {
            playIcon.visibility = GONE
            stopIcon.visibility = GONE
            downloadIcon.visibility = GONE
            progressText.visibility = VISIBLE
            // A progress of 42 shows 42%.
            progressText.text = "${item.progress}%"
        } else {
            // Both local paths must be non-empty for the item to count as downloaded and show the
            // play icon.
            if (bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty()) {
                playIcon.visibility = VISIBLE
                stopIcon.visibility = GONE
                downloadIcon.visibility = GONE
                progressText.visibility = GONE
                progressText.text = ""
            } else {
                playIcon.visibility = GONE
                stopIcon.visibility = GONE
                downloadIcon.visibility = VISIBLE
                progressText.visibility = GONE
                progressText.text = ""
            }
        }
    }

    private fun onPlayClick(view: View) {
        val bean = this.audioItem?.bean ?: return
        // Requires only a non-empty voice path; without one the tap is dropped silently.
        if (bean.localVoicePath.isNotEmpty()) {
            callback?.onPlay(bean)
        }
    }

    private fun onStopClick(view: View) {
        val bean = this.audioItem?.bean ?: return
        callback?.onCancel(bean)
    }

    private fun onDownloadClick(view: View) {
        val bean = this.audioItem?.bean ?: return
        callback?.onDownload(bean)
    }


    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * 查找并缓存控件
     */
    fun findCachedView(id: Int): View? {
        // Ids with no matching view return null and stay uncached, so each later call searches
        // again.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
