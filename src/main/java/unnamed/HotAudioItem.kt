package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** A desktop audio in the hot-audio list with its player state: playing, downloading and how far. */
data class HotAudioItem(
    val bean: DesktopAudioBean,
    var currentActionPlay: Boolean = false,
    var isLoading: Boolean = false,
    var progress: Int = 0
)
