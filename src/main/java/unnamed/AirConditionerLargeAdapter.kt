/*
 * Draws the widget by inflating an AirConditionerView off-screen, rendering it to a bitmap and
 * putting that bitmap into the widget's RemoteViews. onUpdate stores the context and draws the
 * saved state. Later state events from EventBus redraw with the state they carry. The context
 * field links the two paths.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The 4x2 air conditioner on the desktop: the shared air-conditioner state in the style's colours, redrawn
 * whenever the 2x2 remote changes that state. [WidgetType.Creativity_AirConditioner_42]
 */
class AirConditionerLargeAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData) {

    private var context: Context? = null

    private fun updateViews(state: AirConditionerWidgetState) {
        // The context is set only by onUpdate, so a state event that arrives before the first
        // update draws nothing.
        val context = context ?: return
        // The style comes from the widget's stored config, or from its code when that config
        // cannot be parsed.
        val config = widgetData.parseConfig(AirConditionerConfig::class.java)
            ?: AirConditionerConfig.fromCode(widgetData.code)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_air_conditioner_preview, null) as AirConditionerView
        view.setState(state)
        view.setWidgetBackground(config.backgroundColor)
        view.setWidgetAlpha(config.alpha)

        // RemoteViews cannot host a custom view, so the view is rendered into an image for the bg
        // ImageView.
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(view, widgetData))
        // A tap anywhere on the root fires the intent createPendingIntent builds for this widget
        // id.
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * Delivered on the main thread, where inflating and rendering views is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(msg: AirConditionerWidgetState) {
        updateViews(msg)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        this.context = context
        // A fresh update has no event at hand, so it draws the state AirConditionerWidgetManager
        // has saved.
        updateViews(AirConditionerWidgetManager.instance.loadState())
    }
}
