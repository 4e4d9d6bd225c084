/*
 * Drives one shared ExoPlayer for a scrolling list of wallpaper detail items. When the first fully
 * visible RecyclerView item changes, onItemSelected resets that item's neighbours, picks a cached
 * file or a remote URL for the visible item's wallpaper, and attaches the player to that item's
 * StyledPlayerView. itemHolders is the shared registry of bound items, keyed by adapter position.
 * scheduleItem polls that registry through the handler until the target position appears. When the
 * player reaches STATE_READY, its listener hides the visible item's placeholder and progress
 * views, stamps the start time of a newly shown wallpaper and starts playback; reportPlayTime
 * later turns that stamp into a duration event.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

/**
 * 视频控制器
 *
 */
class DetailVideoController {

    /**
     * Needed by initPlayer and onItemSelected; while it is null, both return without doing
     * anything.
     */
    var context: Context? = null
    /**
     * Weak reference to the view that currently holds the player, so playVideo can detach the
     * player from the previous item before attaching it to the next one.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Built lazily by initPlayer and reused for every item; release sets it back to null, so the
     * next initPlayer builds a fresh player.
     */
    var player: ExoPlayer? = null
    /**
     * Wallpaper whose play time is being measured; it is set only in the STATE_READY branch when
     * the id differs, and cleared by reportPlayTime or clearCurrentWallpaper.
     */
    private var currentWallpaper: WallPaperBean? = null
    /**
     * Supplies the RecyclerView, which must use a LinearLayoutManager because of the casts below,
     * plus the host activity and wallpaperType.
     */
    var adapter: BaseDetailAdapter? = null
    /**
     * This class only reads these entries and never adds them, so a position that is never put
     * here keeps the scheduleItem poll running.
     */
    var itemHolders = HashMap<Int, WallPaperItem>()
    /**
     * Bound to the Looper of the thread that constructs the controller; myLooper() is asserted
     * non-null, so constructing it on a thread without a Looper throws.
     */
    private val handler: Handler
    var sourceTag: String? = ""

    init {
        handler =
            object : Handler(Looper.myLooper()!!) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Retry message posted by scheduleItem; arg1 carries the target adapter
                    // position.
                    if (msg.what == 0x10001) {
                        val position = msg.arg1
                        // Retry until the item at this position has been bound
                        if (!itemHolders.containsKey(position)) {
                            // Re-posts itself every 10 ms with no attempt limit, so the poll runs
                            // until the position is bound or release clears the queue.
                            val handlerMsg = obtainMessage(0x10001, position, 0)
                            sendMessageDelayed(handlerMsg, 10L)
                        } else onItemSelected()
                    }
                }
            }
    }

    /**
     * Playback does not start here; it starts in the STATE_READY listener. Any exception is
     * swallowed.
     */
    private fun playVideo(Uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val surfaceView: StyledPlayerView = holder.itemView.findViewById(R.id.surfaceView)
            // Detach the player from the old view first so that two views never render it; the old
            // reference may already be cleared.
            playerViewRef?.get()?.player = null
            playerViewRef = WeakReference(surfaceView)
            surfaceView.player = player
            val mediaItem = MediaItem.fromUri(Uri)
            // Replaces the previous media item; the repeat mode set in initPlayer makes this
            // single item loop.
            player?.setMediaItem(mediaItem)
        } catch (_: Exception) {
        }
    }

    /**
     * Returns early when context is missing or a player already exists, so playVideo can call this
     * on every selection.
     */
    private fun initPlayer() {
        val ctx = context ?: return
        if (player != null) return
        player =
            ExoPlayer
                .Builder(ctx)
                .build()
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(
            object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Tag.printLog(StringDecoder.decode(""))
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    Tag.printLog(StringDecoder.decode("") + videoSize.width + StringDecoder.decode("") + videoSize.height)
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Tag.printLog(StringDecoder.decode("") + error.errorCodeName)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Tag.printLog(StringDecoder.decode(""))
                        }

                        Player.STATE_BUFFERING -> {
                            Tag.printLog(StringDecoder.decode(""))
                        }

                        Player.STATE_READY -> {
                            Tag.printLog(StringDecoder.decode(""))
                            try {
                                val adapter = adapter
                                if (adapter != null) {
                                    // Uses the first completely visible position, not the item the
                                    // media came from. If no item is fully visible, the position
                                    // is -1, which is not a key, so the return below leaves
                                    // onPlaybackStateChanged and play() is skipped.
                                    val layoutManager = adapter.recyclerView.layoutManager
                                    val centerPos =
                                        (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                    if (!itemHolders.containsKey(centerPos)) return
                                    val wallPaperItem = itemHolders[centerPos]
                                    val itemHolder = wallPaperItem?.viewHolder
                                    val rlProgress = itemHolder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                                    rlProgress?.visibility = View.GONE
                                    val ivDetail = itemHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                                    ivDetail?.visibility = View.GONE
                                    if (wallPaperItem != null) {
                                        val wallpaper = wallPaperItem.wallPaper
                                        if (wallpaper != null) {
                                            // The start time is reset only when the wallpaper id
                                            // changes, so a second READY for the same id does not
                                            // shorten the measured time: id 7 ready at 1000, then
                                            // ready again at 5000, keeps startPlayTime 1000.
                                            if (currentWallpaper == null || currentWallpaper!!.id != wallpaper.id) {
                                                val startPlayTime = System.currentTimeMillis()
                                                wallpaper.startPlayTime = startPlayTime
                                                currentWallpaper = wallpaper
                                                Tag.printLog(
                                                    StringDecoder.decode("") + currentWallpaper?.id + StringDecoder.decode("") + startPlayTime,
                                                    StringDecoder.decode(""),
                                                )
                                            }
                                            // Unlike the start stamp, this event is sent on every
                                            // READY callback for the item.
                                            EventTracker.track(
                                                StringDecoder.decode(""), EventTracker.buildParams(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    actionName = StringDecoder.decode(""),
                                                    ext1 = wallpaper.id.toString()
                                                )
                                            )
                                        }
                                    }
                                }
                            } catch (_: Exception) {
                            }

                            // Still runs if the view lookups above throw, because it sits after
                            // the try block, but not after the early return.
                            if (player == null || !player!!.isPlaying) {
                                player?.play()
                            }
                        }

                        Player.STATE_ENDED -> {
                            Tag.printLog(StringDecoder.decode(""))
                        }
                    }
                }
            },
        )
        player?.prepare()
    }

    /**
     * The ad container is passed as the controller tag and read back in onAdLoaded, so the
     * listener holds no view reference of its own.
     */
    private fun showFlowAd(
        activity: Activity,
        holder: BaseViewHolder,
    ) {
        // Skips the ad entirely unless the feature check passes.
        if (!AppSettings.isFeatureEnabled(212)) return
        val flAdLayout: RelativeLayout = holder.itemView.findViewById(R.id.flLoadDetailAd)
        AdShowController
            .Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.FLOW,
            ).withTag(flAdLayout)
            .withListener(
                object : AdListener6() {
                    override fun onAdLoaded(controller: AdShowController) {
                        val tag = controller.tag
                        // If the tag is not a ViewGroup, the loaded ad is never shown.
                        if (tag is ViewGroup) {
                            // Clears any earlier ad before adding a padded 296 by 286 dp wrapper
                            // that receives the new one.
                            tag.removeAllViews()
                            val wrap = FrameLayout(activity)
                            wrap.background =
                                activity.resources?.getDrawable(com.evnenor.mk.R.drawable.bg_white_c16)
                            wrap.setPadding(
                                ConvertUtils.dp2px(16f),
                                ConvertUtils.dp2px(16f),
                                ConvertUtils.dp2px(16f),
                                0,
                            )
                            tag.addView(
                                wrap,
                                FrameLayout.LayoutParams(
                                    ConvertUtils.dp2px(296f),
                                    ConvertUtils.dp2px(286f),
                                ),
                            )

                            val adContainer = AdContainer()
                            adContainer.setAdContainer(wrap)
                            controller.showAd(activity, adContainer)
                        }
                    }
                },
            ).build()
            .loadAd(activity)
    }

    /**
     * Duration is now minus startPlayTime: a start of 10000 and an end of 13500 gives 3500. A zero
     * start, or a clock that has not advanced, skips the event, but currentWallpaper is still
     * cleared.
     */
    fun reportPlayTime() {
        if (currentWallpaper == null) return
        val endPlayTime = System.currentTimeMillis()
        val startPlayTime = currentWallpaper?.startPlayTime ?: 0L
        if (startPlayTime != 0L && endPlayTime > startPlayTime) {
            val playTime = endPlayTime - startPlayTime
            Tag.printLog(
                StringDecoder.decode("") + currentWallpaper?.id + StringDecoder.decode("") + playTime,
                StringDecoder.decode(""),
            )
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    playTime.toString(),
                    currentWallpaper?.id.toString(),
                    AppSettings.getSex(),
                    sourceTag ?: "",
                ),
            )
        }
        // After this, the next READY callback treats even the same wallpaper as new and stamps a
        // new start time.
        currentWallpaper = null
    }

    fun getWallpaper(): WallPaperBean? {
        return currentWallpaper
    }

    /**
     * Acts only on an existing player; a player built later starts at its default volume.
     */
    fun mute() {
        player?.setVolume(0F)
    }

    fun unmute() {
        player?.setVolume(1F)
    }

    /**
     * Drops the measured wallpaper without reporting it, so its elapsed time is lost.
     */
    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    /**
     * Does nothing unless wallpaperType is 0 or there is no adapter. Because onItemSelected reads
     * the visible position itself, position only decides when selection runs, not which item is
     * selected.
     */
    fun scheduleItem(position: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!itemHolders.containsKey(position)) {
            val handlerMsg = handler.obtainMessage(0x10001, position, 0)
            handler.sendMessageDelayed(handlerMsg, 10L)
        } else onItemSelected()
    }

    /**
     * Pending polls are removed first, so onItemSelected cannot run after release. Play time is
     * reported last, and an exception in any step skips all the later steps.
     */
    fun release() {
        try {
            Tag.printLog(StringDecoder.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportPlayTime()
        } catch (_: Exception) {
        }
    }

    fun onItemSelected() {
        val ctx = context ?: return
        player?.pause()
        val adapter = adapter ?: return
        val layoutManager = adapter.recyclerView.layoutManager
        // Is -1 when no item is fully visible; the item at 0 is then reset as a neighbour, but the
        // main lookup below returns.
        val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

        if (itemHolders.containsKey(position - 1)) {
            itemHolders[position - 1]?.viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            itemHolders[position - 1]?.viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            itemHolders[position - 1]?.viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }

        if (itemHolders.containsKey(position + 1)) {
            itemHolders[position + 1]?.viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            itemHolders[position + 1]?.viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            itemHolders[position + 1]?.viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }

        Tag.printLog(StringDecoder.decode(""))
        if (!itemHolders.containsKey(position)) return
        val detailItem = itemHolders[position] ?: return
        val holder = detailItem.viewHolder ?: return
        val wallpaper = detailItem.wallPaper ?: return

        // Pulses the set-wallpaper button only when the feature check passes.
        if (AppSettings.isFeatureEnabled(227)) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).apply { startPulse() }
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility =
            View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
        // A cached file plays from disk; otherwise a download starts and the media streams from
        // videoUrl, falling back to downloadUrl when videoUrl is null or empty.
        val cachePath = WallPaperModuleHelper.getWallpaperCachePath(ctx, wallpaper)
        val file = File(cachePath)
        val Uri: Uri
        if (file.exists()) {
            Tag.printLog(StringDecoder.decode("") + wallpaper.designer)
            Uri = file.toUri()
        } else {
            Tag.printLog(StringDecoder.decode("") + wallpaper.designer)
            // Always true here because of the check above. The placeholder and progress views
            // shown here stay visible until the STATE_READY branch hides them.
            if (itemHolders.containsKey(position)) {
                itemHolders[position]?.viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                    View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
                    View.VISIBLE
                showFlowAd(adapter.activity, holder)
            }
            DownloadHelper.download(wallpaper)
            if (!TextUtils.isEmpty(wallpaper.videoUrl)) {
                Uri = wallpaper.videoUrl!!.toUri()
            } else {
                Uri = (wallpaper.downloadUrl ?: "").toUri()
            }
        }
        playVideo(Uri, holder)
    }

    /**
     * play and pause leave currentWallpaper untouched, so pausing does not stop the play-time
     * clock.
     */
    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }
}
