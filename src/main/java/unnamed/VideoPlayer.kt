package unnamed

import com.google.android.exoplayer2.ExoPlayer

/** 视频播放器：ExoPlayer（VideoPlayer.Builder(ctx).build()） */
typealias VideoPlayer = ExoPlayer
