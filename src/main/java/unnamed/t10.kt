package unnamed

/** 混淆名 t10：ExoPlayer 的 VideoSize */
typealias t10 = com.google.android.exoplayer2.video.VideoSize
