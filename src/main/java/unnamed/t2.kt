package unnamed

import com.google.android.exoplayer2.ExoPlayer

/** 混淆名 t2：ExoPlayer */
typealias t2 = ExoPlayer
