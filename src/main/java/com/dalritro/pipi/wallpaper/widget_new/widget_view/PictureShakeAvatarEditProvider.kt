/*
 * Edits a shake-avatar widget around one lazily parsed ShakeAvatarConfig, which falls back to the
 * default for the widget code when parsing gives null. setupViews applies the avatar, the
 * background colour and then the alpha. Each update method calls the base implementation, stores
 * the new value in config, and then draws it onto views found in rootView. getCustomAvatars builds
 * the list the avatar picker shows, and getConfigJson serializes whatever the update methods have
 * stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.EditProvider
import unnamed.BackgroundColorUpdater
import unnamed.BorderHelper
import unnamed.ImageAlphaUtil
import unnamed.ImageLoader
import unnamed.WidgetConfig2

class PictureShakeAvatarEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    private val configLazy = lazy {
        val config = getWidgetConfig().parseConfig(ShakeAvatarConfig::class.java)
        config ?: ShakeAvatarConfig.getDefault(getWidgetConfig().code)
    }
    private val config get() = configLazy.value

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun setupViews(context: Context) {
        updateCustomAvatar()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }
    /**
     * The base method runs before the colour is stored here, and the background is then drawn from
     * the stored value.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        BackgroundColorUpdater.updateBackground(
            rootView.context,
            bg,
            config.backgroundColor
        ) {
            // This callback clears bg to the transparent colour; when it is called is decided by
            // BackgroundColorUpdater.
            bg.setImageResource(R.color.transparent)
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        // Alpha goes only onto the background image, not onto the avatar.
        ImageAlphaUtil.applyAlpha(bg, config.alpha)
    }

    /**
     * A local file path wins over a bundled resource name. With neither, the avatar image is
     * cleared.
     */
    override fun updateCustomAvatar() {
        super.updateCustomAvatar()
        val avatarBean = config.avatar.customAvatarBean
        val ivAvatar = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivAvatar)
        if (avatarBean.filePath.isNotEmpty()) {
            ImageLoader.with(rootView.context)
                .load(avatarBean.filePath)
                .into(ivAvatar)
        } else if (avatarBean.resName.isNotEmpty()) {
            val bean = BorderHelper.findShakeAvatar(avatarBean.resName)
            // A resName that BorderHelper does not recognise leaves ivAvatar showing whatever it
            // already had.
            if (bean != null) {
                ImageLoader.with(rootView.context)
                    .load(bean.resId)
                    .into(ivAvatar)
            }
        } else {
            ivAvatar.setImageDrawable(null)
        }
    }

    override fun getLayoutId(widgetSize: String): Int {
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }

    /**
     * Offers a single preview size of 4 by 3.
     */
    override fun getPreviewSizes(): List<Size> = listOf(Size(4, 3))

    override fun startLayoutAnimations() {
        super.startLayoutAnimations()
        rootView.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // Starts with one itemType 0 entry that has no resource, then adds one itemType 1 entry
        // per ShakeAvatarEnum value in enum order. Three enum values, for example, give a list of
        // four.
        val avatarList = arrayListOf(CustomAvatarBean(itemType = 0))
        ShakeAvatarEnum.values().forEach { avatarEnum ->
            avatarList.add(CustomAvatarBean(resName = avatarEnum.resName, resId = avatarEnum.previewResId, itemType = 1))
        }
        return avatarList
    }
}
