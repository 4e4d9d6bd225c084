/*
 * Draws the creativity-record home-screen widget by inflating an ordinary view layout, styling its
 * background from the saved config and rendering it into a bitmap. The bitmap and three fixed
 * record images are put into a RemoteViews layout with a click PendingIntent. That layout is
 * nested inside an animation container layout, which is what gets pushed to AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.AbstractWidget
import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.WidgetInfo
import unnamed.WidgetParams

class CreativityRecordAdapter(
    appWidgetId: Int,
    widgetData: WidgetParams
) : AbstractWidget(
    appWidgetId,
    widgetData,
    false
) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetParams: WidgetParams
    ) {
        val mainView =
            LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_record_22_1, null)
        mainView.findViewById<ImageView>(R.id.ivFanBase)
            ?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // The saved config is used when parseConfig returns one; otherwise the design defaults for
        // this widget code stand in.
        var creativityConfig =
            widgetParams.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(
                widgetParams.code
            )
        // Always the defaults for the code, kept apart from the saved config so the lambda below
        // can fall back to the design background.
        val designConfig = CreativityConfig.fromCode(widgetParams.code)
        val root = mainView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        BackgroundColorUpdater.applyBackgroundColor(
            context = context,
            view = root,
            colorChoose = creativityConfig.backgroundColor
        ) {
            // Sets the design's default background image on the same view that
            // applyBackgroundColor styles.
            root.setImageResource(designConfig.backgroundColor.resId)
        }
        // Runs after the background step, so the alpha applies to whichever image ended up on the
        // view.
        ImageAlphaUtil.applyAlpha(root, creativityConfig.alpha)

        // The view is rendered at the widget's own dimensions so the bitmap matches the space it
        // fills.
        val (width, height) = AvatarImageLoader.getWidgetDimensions(context, widgetParams)
        // 生成图片
        val bitmap =
            AvatarImageLoader.createViewBitmap(mainView, width, height)

        val views =
            createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        // 更新ImageView控件的图片
        views.setImageViewBitmap(com.evnenor.mk.R.id.bg, bitmap)
        views.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        views.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        views.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)
        // 点击事件
        val resultPendingIntent = createPendingIntent(context, appWidgetId)
        views.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, resultPendingIntent)

        val containerViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing first keeps repeated updates from stacking several copies of the record view in
        // the container.
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(R.id.flAnimationContainer, views)
        appWidgetManager.updateAppWidget(appWidgetId, containerViews)
    }


}
