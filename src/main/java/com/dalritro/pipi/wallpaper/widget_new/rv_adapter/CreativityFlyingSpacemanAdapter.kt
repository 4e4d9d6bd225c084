/*
 * Builds the 22-size flying spaceman widget. The config is read, falling back to the defaults for
 * this code, and a generic template is inflated offscreen. The template's background gets the
 * configured color and alpha and is rendered into a bitmap sized from the widget params. That
 * bitmap is shown in the spaceman RemoteViews layout, a click intent is attached, and the result
 * is pushed to the manager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.WidgetHelper2
import unnamed.WidgetInfo
import unnamed.WidgetParams

class CreativityFlyingSpacemanAdapter(
    id: Int, parmas: WidgetParams
) : AbstractWidget(id, parmas, useEventBus = false) {

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetParams: WidgetParams
    ) {

        // A null parse result falls back to the defaults for this code, and defaultConfig supplies
        // the fallback background image.
        var cfg: CreativityConfig? = widgetParams.parseConfig(CreativityConfig::class.java)
        if (cfg == null) cfg = CreativityConfig.fromCode(widgetParams.code)
        val defaultConfig = CreativityConfig.fromCode(widgetParams.code)



        // The config is read before inflating here, and the order does not matter because neither
        // step uses the other.
        val layoutFrom =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_widget_custom_remote_temple_22, null)

        val layoutBg = layoutFrom.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        BackgroundColorUpdater.update(
            context,
            layoutBg,
            cfg.backgroundColor
        ) { layoutBg.setImageResource(defaultConfig.backgroundColor.resId) }
        // Color and alpha are set on the offscreen view before rendering, so both are baked into
        // the bitmap.
        ImageAlphaUtil.applyAlpha(layoutBg, cfg.alpha)



        val watchBitmap: Bitmap = WidgetHelper2.createWidgetBitmap(layoutFrom, widgetParams)

        // 2. 创建一个 RemoteViews，并用 ImageView + Bitmap 来显示
        val views: RemoteViews = createRemoteViews(context,
            R.layout.layout_widget_creativity_flying_spaceman_22_1
        )
        // The layout's bg image shows the rendered template, and a tap on its root view fires this
        // widget's pending intent.
        views.setImageViewBitmap(com.evnenor.mk.R.id.bg, watchBitmap)
        views.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId ))
        manager.updateAppWidget(appWidgetId, views)
    }
}
