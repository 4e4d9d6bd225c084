/*
 * Previews a user-chosen video in a looping, cropped player and turns it into a video wallpaper.
 * startLoading first copies the source file into the app's external files folder under
 * outputFileName, and only then lets the base class continue. loadDownloadedContent hands that
 * name to WallPaperModuleHelper with request code 500, and onActivityResult checks for the same
 * code to confirm success with a dialog. The lazily built ExoPlayer plays in onStart, pauses in
 * onStop and is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.make.video

import com.google.android.exoplayer2.ExoPlayer
import android.content.Intent
import com.google.android.exoplayer2.C
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.DialogFactory
import com.google.android.exoplayer2.MediaItem
import unnamed.Prefs
import unnamed.StringDecoder
import java.io.File
import java.io.IOException

open class MakeVideoActivity : MakeBaseActivity() {


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 500 matches the code passed to setUserMadeWallpaper. The success dialog, built
    // non-cancelable, appears only if a video wallpaper is active when control returns here.
    if (requestCode == 500) {
      val isSetSuccess: Boolean = WallPaperModuleHelper.isVideoWallpaperActive(this)
      if (isSetSuccess) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        DialogFactory.Builder(this)
          .setCancelable(false)
          .setDialog(
            MakeWallpaperSetUpDialog(
              this, SetUpDialogType.success, null,
              getPageName()
            )
          )
          .show()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // After release the player can't be used again, so this must stay its last use.
    exoPlayer.stop()
    exoPlayer.release()
  }

  override fun onStart() {
    super.onStart();
    exoPlayer.play()
  }

  override fun onStop() {
    super.onStop()
    exoPlayer.pause()
  }

  override fun getTitleText(): String {
    return StringDecoder.decode("")
  }

  @Throws(IOException::class)
  override fun startLoading() {
    val targetPath = "${
      getExternalFilesDir(StringDecoder.decode(""))?.absolutePath
    }${File.separator}${outputFileName}"
    // If the copy fails, onLoadFailed runs and the base loading never starts.
    if (Prefs.copyFile(wallpaperParameters?.path, targetPath)) {
      Tag.e(StringDecoder.decode("") + targetPath)
      super.startLoading()
    } else {
      onLoadFailed()
    }
  }

  open val playerView: StyledPlayerView
    get() = findViewCached(R.id.makeVideoPlayer) as StyledPlayerView
  /**
   * Rebuilt on every access from the id, three decoded pieces and the extension MimeTypeMap gives
   * for the mime type. startLoading and loadDownloadedContent therefore get the same name as long
   * as wallpaperParameters is unchanged.
   */
  val outputFileName: String
    get() {
      val extension =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(wallpaperParameters?.mimeType)
      val outputFileName = StringBuffer(wallpaperParameters?.id)
        .append(StringDecoder.decode(""))
        .append(StringDecoder.decode(""))
        .append(StringDecoder.decode(""))
        .append(extension)
        .toString()
      return outputFileName
    }

  override fun getPageName(): String {
    return StringDecoder.decode("")
  }

  override fun getSourceName(): String {
    return StringDecoder.decode("")
  }

  override fun preparePlayer() {
    exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
    // The listener is added before prepare, so the first STATE_READY is caught. Every ready state
    // calls play, and a playback error only shows a toast.
    exoPlayer.addListener(object : Player.Listener {
      override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT)
          .show()
      }

      override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
          Player.STATE_READY -> {
            // When preview is disallowed, playback still starts but the view is never given the
            // player, its controls or the zoom mode.
            if (isPreviewAllowed()) {
              playerView.useController = false
              playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
              playerView.player = exoPlayer
            }
            exoPlayer.play()
          }
        }
      }
    })
    // path must be non-null here, or the !! throws before any media is set.
    val mediaItem = MediaItem.fromUri(wallpaperParameters?.path!!)
    exoPlayer.setMediaItem(mediaItem)
    exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    exoPlayer.prepare()
  }

  private var previewAllowed = true
  open fun isPreviewAllowed(): Boolean = previewAllowed
  open fun setPreviewAllowed(allow: Boolean) {
    previewAllowed = allow
  }

  override fun loadDownloadedContent() {
    // If a video wallpaper is already active, the success dialog shows at once.
    // setUserMadeWallpaper is called either way, with the same file name startLoading copied to.
    if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
      DialogFactory.Builder(this)
        .setCancelable(false)
        .setDialog(
          MakeWallpaperSetUpDialog(
            this, SetUpDialogType.success, null,
            getPageName()
          )
        )
        .show()
    }

    WallPaperModuleHelper.setUserMadeWallpaper(
      this,
      outputFileName,
      500
    )
  }

  /**
   * Created on first use by any member, and that single instance serves every later call,
   * including the lifecycle methods.
   */
  val exoPlayer: ExoPlayer by lazy { ExoPlayer.Builder(this).build() }
  override fun getEventName(): String {
    return StringDecoder.decode("")
  }

  override fun getFilePrefix(): String {
    return StringDecoder.decode("")
  }

  /**
   * 50 * 1024 * 1024L gives 52,428,800 bytes, five times the picture limit.
   */
  public override fun getMaxSizeBytes(): Long = 50 * 1024 * 1024.toLong()
  public override fun getLayoutId(): Int = R.layout.activity_make_video
  override fun clearViewCache() = cachedViews.clear()
  override fun findViewCached(viewId: Int): View? {
    return cachedViews.getOrPut(viewId) {
      findViewById<View>(viewId) ?: return null
    }
  }

  private val cachedViews = mutableMapOf<Int, View>()
  override fun getWallpaperType(): Int {
    return 0
  }
}
