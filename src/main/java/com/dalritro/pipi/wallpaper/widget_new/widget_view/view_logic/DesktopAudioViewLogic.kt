/*
 * Binds a desktop audio widget's view to a DesktopAudioConfig: the avatar and caption, the alpha
 * of the background image, the colour of its text views, and its background colour or image. The
 * class holds no state. Each method finds its child views by id under the root view it is given
 * and writes config values into them, so it can be run again whenever the config changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.DesktopOverlayHelper
import unnamed.ImageAlphaUtil
import unnamed.TextColorBinder

/**
 * 桌面音频组件的视图逻辑：头像、透明度、文本颜色和背景
 */
class DesktopAudioViewLogic {

    /**
     * 更新头像容器和头像图片
     * - -1 类型：隐藏头像容器
     * - 0 类型：按 filePath 加载图片
     * - 1 类型：优先使用 filePath，其次使用 resName
     * - 2 类型：按 resName 查找头像资源
     */
    fun updateAvatar(view: View, config: DesktopAudioConfig) {
        val flAvatar: FrameLayout = view.findViewById(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvComponentText: TextView = view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // Reset to VISIBLE first so that a reused view, hidden earlier by type -1, shows again for
        // any other type.
        flAvatar.visibility = View.VISIBLE

        val avatar = config.desktopAudio.avatar

        // An itemType outside -1 to 2 leaves the avatar image as it was, and only the caption
        // below is updated.
        when (avatar.itemType) {
            -1 -> {
                flAvatar.visibility = View.GONE
            }
            0 -> {
                AvatarImageLoader.loadImage(avatar.filePath, ivAvatar)
            }
            1 -> {
                // 优先使用 filePath，其次使用 resName
                when {
                    avatar.filePath.isNotEmpty() -> {
                        AvatarImageLoader.loadImage(avatar.filePath, ivAvatar)
                    }
                    avatar.resName.isNotEmpty() -> {
                        val desktopAudioAvatar = DesktopOverlayHelper.findDesktopAudioAvatar(avatar.resName)
                        // If resName matches no avatar, the image already in ivAvatar is kept
                        // rather than cleared.
                        if (desktopAudioAvatar != null) {
                            ivAvatar.setImageResource(desktopAudioAvatar.resId)
                        }
                    }
                    else -> {
                        // When both filePath and resName are empty, the image is cleared so that
                        // no earlier avatar stays visible.
                        ivAvatar.setImageDrawable(null)
                    }
                }
            }
            2 -> {
                val desktopAudioAvatar = DesktopOverlayHelper.findDesktopAudioAvatar(avatar.resName)
                if (desktopAudioAvatar != null) {
                    ivAvatar.setImageResource(desktopAudioAvatar.resId)
                }
            }
        }

        // The caption is set for every itemType, including -1, where the avatar container is
        // hidden.
        tvComponentText.text = config.desktopAudio.componentText
    }

    /**
     * 更新背景图片的透明度
     */
    fun applyBackgroundAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        val ivBg: ImageView = view.findViewById(R.id.ivBg)
        ImageAlphaUtil.applyAlpha(ivBg, config.alpha)
    }

    /**
     * 更新文本颜色
     */
    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        val allViews = ArrayList<TextView>()
        AvatarImageLoader.collectTextViews(view, allViews)

        for (textView in allViews) {
            // The lambda sets the config's plain colour directly; TextColorBinder decides when it
            // runs.
            TextColorBinder.bindTextColor(textView, config.textColor) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * 更新背景颜色或图片
     */
    fun updateBackground(
        view: View,
        context: Context,
        config: DesktopAudioConfig,
        defaultConfig: DesktopAudioConfig
    ) {
        val ivBg: ImageView = view.findViewById(R.id.ivBg)
        // The lambda falls back to the default config's background resource;
        // BackgroundColorUpdater decides when it is used.
        BackgroundColorUpdater.update(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
