package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

/**
 * A widget that is only its picture: the style's background (colour or picked image) at its alpha; a tap opens
 * the style's edit page. CreativitySpellAdapter draws the spell and festive-picture styles the same way.
 */
open class PlainWidgetAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {

    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) {
        val config = widgetData.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.createDefault(widgetData.code)
        val params = WidgetHelper2.createWidgetLayoutParams(context, widgetData)
        val background = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = params
        }
        BackgroundColorUpdater.update(context, background, config.backgroundColor)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper2.createRoundedBitmap(background, params.width, params.height, path = config.alpha)
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        widgetManager.updateAppWidget(appWidgetId, remoteViews)
    }
}

class CreativitySpellAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : PlainWidgetAdapter(appWidgetId, widgetConfig)
