/*
 * Builds the 22-size fan widget in three artwork variants, chosen by widget code. A real layout is
 * inflated offscreen, given the variant's fan base, background color and alpha, and rendered into
 * a bitmap at the widget's size. A RemoteViews layout then shows that bitmap plus separate fan and
 * fan-layer images. That layout is nested inside an animation container RemoteViews, and the
 * container is what gets pushed to the manager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.WidgetHelper2
import unnamed.WidgetInfo
import unnamed.WidgetParams

class CreativityFanAdapter(
    id: Int,
    parmas: WidgetParams
) : AbstractWidget(id, parmas, useEventBus = false) {

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetParams: WidgetParams
    ) {
        // The layout is inflated without a parent only so it can be drawn into a bitmap; it is
        // never attached to a window.
        val layoutFrom =
            LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)
        val fanBase = layoutFrom.findViewById<ImageView>(R.id.ivFanBase)
        // If the layout has no ivFanBase, the base image step is skipped and rendering still goes
        // on.
        if (fanBase != null) {
            // Fan3 and Fan2 get their own base art, while every other code, including unknown
            // ones, gets the fan1 art.
            when (widgetParams.code) {
                WidgetType.Creativity_Fan3_22.code -> {
                    fanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                }
                WidgetType.Creativity_Fan2_22.code -> {
                    fanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                }
                else -> {
                    fanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                }
            }
        }

        // A null parse result falls back to the defaults for this code, and defaultConfig is kept
        // apart as the background fallback.
        var cfg: CreativityConfig? = widgetParams.parseConfig(CreativityConfig::class.java)
        if (cfg == null) cfg = CreativityConfig.fromCode(widgetParams.code)
        val defaultConfig = CreativityConfig.fromCode(widgetParams.code)


        // Color and then alpha are applied before rendering, so both are baked into the bitmap.
        val layoutBg = layoutFrom.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        BackgroundColorUpdater.update(context, layoutBg, cfg.backgroundColor) { layoutBg.setImageResource(defaultConfig.backgroundColor.resId) }
        ImageAlphaUtil.applyAlpha(layoutBg, cfg.alpha)


        // Elements 0 and 1 of the dimensions are passed as the bitmap's two sizes.
        val widgetDimensions = WidgetHelper2.getWidgetDimensions(context, widgetParams)
        val watchBitmap: Bitmap = WidgetHelper2.createViewBitmap(layoutFrom, widgetDimensions[0], widgetDimensions[1])

        // 2. 创建一个 RemoteViews，并用 ImageView + Bitmap 来显示
        val layoutTo = createRemoteViews(
            context,
            if (widgetParams.code == WidgetType.Creativity_Fan3_22.code) R.layout.layout_widget_creativity_fan_22_2 else R.layout.layout_widget_creativity_fan_22_1
        )
        // The rendered bitmap becomes the static background, and the fan and its layer stay
        // separate resource images on top of it.
        layoutTo.setImageViewBitmap(com.evnenor.mk.R.id.bg, watchBitmap)
        // This uses the same code-to-variant mapping as the base image, with artwork suffix _3 for
        // ivFan and _2 for ivFanLayer.
        when (widgetParams.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                layoutTo.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                layoutTo.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code -> {
                layoutTo.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                layoutTo.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else -> {
                layoutTo.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                layoutTo.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
            }

        }

        // removeAllViews clears any children the container layout declares, so after addView it
        // holds only this fan layout.
        val baseViews: RemoteViews = createRemoteViews(context,R.layout.layout_widget_anim_container_22)
        baseViews.removeAllViews(R.id.flAnimationContainer)
        baseViews.addView(R.id.flAnimationContainer, layoutTo)

        layoutTo.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId))
        // The container, not layoutTo, is sent to the manager, and layoutTo reaches the screen
        // only as its child.
        manager.updateAppWidget(appWidgetId, baseViews)
    }
}
