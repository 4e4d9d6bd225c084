package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import unnamed.AbstractWidget
import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.BorderHelper
import unnamed.ImageAlphaUtil
import unnamed.WidgetConfig2
import unnamed.WidgetInfo

/**
 * 摇摇头像 on the desktop: the chosen avatar (a picked photo or a built-in one) over the style's background.
 * [WidgetType.Picture_Shake_Avatar_22]
 */
class PictureShakeAvatarAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        val config = widgetData.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.getDefault(widgetData.code)
        val captureView = LayoutInflater.from(context).inflate(R.layout.layout_widget_creativity_shake_avatar_22_1_preview, null)
        val bg = captureView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        BackgroundColorUpdater.updateBackground(context, bg, config.backgroundColor) {
            bg.setImageResource(R.color.transparent)
        }
        ImageAlphaUtil.applyAlpha(bg, config.alpha)
        val avatar = config.avatar.customAvatarBean
        val ivAvatar = captureView.findViewById<ImageView>(com.evnenor.mk.R.id.ivAvatar)
        if (avatar.filePath.isNotEmpty()) {
            ivAvatar.setImageBitmap(BitmapFactory.decodeFile(avatar.filePath))
        } else {
            BorderHelper.findShakeAvatar(avatar.resName)?.let { ivAvatar.setImageResource(it.resId) }
        }

        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
