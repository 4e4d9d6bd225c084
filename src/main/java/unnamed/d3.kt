package unnamed

/** 混淆名 d3：ExoPlayer 的 MediaItem */
typealias d3 = com.google.android.exoplayer2.MediaItem
