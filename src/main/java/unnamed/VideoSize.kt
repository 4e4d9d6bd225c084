package unnamed

/** 视频尺寸：ExoPlayer 的 VideoSize（width、height） */
typealias VideoSize = com.google.android.exoplayer2.video.VideoSize
