/*
 * Base adapter for a video list that shares one lazily built ExoPlayer, which loops the current
 * item. convert stores a VideoPlayParams for each bound row, built by the subclass's
 * createPlayerHolder. playCurrent looks up the entry for getCurrentPosition(), picks a local file
 * or streams the URL while queueing a download, and attaches the shared player to that row's
 * StyledPlayerView. A weak reference to the last attached view lets the next switch detach it. The
 * mute, play, pause and release helpers act directly on that one player.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DownloadQueue
import unnamed.ListPlayerHost
import com.google.android.exoplayer2.MediaItem
import unnamed.VideoPlayParams
import java.io.File
import java.lang.ref.WeakReference

/**
 * 视频列表播放 Adapter
 */
abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId), ListPlayerHost {
    /**
     * Keyed by layout position; a rebound row overwrites its entry.
     */
    override val holderMap: HashMap<Int, VideoPlayParams> = HashMap()
    /** 第一个完整可见的条目（子类按自己的列表给出） */
    open fun getFirstVisibleItemPosition(): Int = getCurrentPosition()

    /** 切换到新条目时：相邻条目显示封面 */
    open fun showAdjacentCovers() {}

    /** 视频的第一帧画出来了 */
    open fun onPlayStarted() {}

    fun mute() {//静音
        exoPlayer.setVolume(0f)
    }

    fun unmute() {
        exoPlayer.setVolume(1f)
    }

    fun play2() {//播放视频
        exoPlayer.play()
    }

    fun pause2() {//暂停视频
        exoPlayer.pause()
    }

    fun release2() {//释放视频
        try {
            // If release throws, the view reference and the download queue are left uncleared.
            exoPlayer.release()
            playerViewRef = null
            downloadQueue.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setPlayUrl(playUrl: String?) {
        this.playUrl = playUrl
    }

    fun getPlayUrl(): String? {
        return this.playUrl
    }

    fun clearCurrentWallpaper(){
        this.currentWallpaper=null
    }


    private var currentWallpaper: WallPaperBean? = null
    fun getCurrentWallpaper(): WallPaperBean? {
        return this.currentWallpaper
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        this.holderMap[holder.layoutPosition] = createPlayerHolder(holder, item)
    }

    abstract fun createPlayerHolder(holder: BaseViewHolder, item: T):VideoPlayParams



    fun getDownloadQueue(): DownloadQueue {
        return this.downloadQueue
    }
    private val downloadQueue = DownloadQueue()

    fun playCurrent() {
        exoPlayer.pause()
        stopPlayback()
        showAdjacentCovers()
        val currentPosition = getCurrentPosition()
        val currentHolder=this.holderMap[currentPosition]
        // Returns quietly when no row at that position has been bound yet.
        currentHolder?:return
        val videoLocalPath = currentHolder.videoLocalPath
        val playUrl=currentHolder.playUrl
        val viewHolder=currentHolder.holder
        val localVideoFile = File(videoLocalPath)
        // An existing local file is played from disk. A non-empty path without a file is queued
        // for download to that path while the remote URL streams. An empty path yields null and
        // leaves the player untouched.
        val videoUri = if (localVideoFile.exists()) {
            Uri.fromFile(localVideoFile)
        } else if(!TextUtils.isEmpty(videoLocalPath)) {
            downloadQueue.enqueue(DownloadTask(videoLocalPath, playUrl))
            Uri.parse(playUrl)
        } else{
            null
        }
        videoUri ?: return
        exoPlayer.prepare()
        val itemView = currentHolder.holder.itemView
        val surfaceView = itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // 清除旧 PlayerView
        playerViewRef?.get()?.setPlayer(null)
        playerViewRef = WeakReference(surfaceView)
        surfaceView.player = exoPlayer
        val mediaItem = MediaItem.fromUri(videoUri)
        exoPlayer.setMediaItem(mediaItem)
    }



    private var playerViewRef: WeakReference<StyledPlayerView>? = null

    private var playUrl: String? = ""
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            // REPEAT_MODE_ONE loops the single media item indefinitely.
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(object : Player.Listener {
                // Forwards the first rendered frame to the onPlayStarted hook for subclasses.
                override fun onRenderedFirstFrame() = onPlayStarted()
            })
        }
    }



}
