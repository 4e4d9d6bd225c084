/*
 * Full-screen guide popup that leads the user to turn on multiple wallpapers. The companion's show
 * builds it through DialogFactory, and onShow stores a true flag in SPUtils under PREF_KEY.
 * isShown reads that flag, so callers can skip the guide once it has been displayed. Tapping
 * ivSetMultiWallpaper runs setWallpaperCallback and then dismisses, while tapping the background
 * only dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 引导多壁纸开启指引弹窗
 */
class GuideSetMultiWallpaperDialog(
    context: Context,
    var setWallpaperCallback: () -> Unit
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int = R.layout.guide_set_multi_wallpaper

    companion object WallpaperHelper {

        private val PREF_KEY = StringDecoder.decode("")

        fun show(context: Context, callback: () -> Unit) {
            DialogFactory.DialogBuilder(context)
                .asCustom(GuideSetMultiWallpaperDialog(context, callback))
                .show()
        }

        /**
         * Defaults to false when the key is missing, so it stays false until markShown has run at
         * least once.
         */
        fun isShown(): Boolean = SPUtils.getInstance().getBoolean(PREF_KEY, false)

        fun markShown() = SPUtils.getInstance().put(PREF_KEY, true)
    }

    /**
     * 创建页面时调用
     */
    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The callback runs before dismiss, and only from this image; a background tap closes
            // the popup without calling it.
            setWallpaperCallback()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Marked in onShow rather than in show, so the flag is set once the popup is displayed,
        // whether the user then taps the image or just dismisses.
        markShown()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
