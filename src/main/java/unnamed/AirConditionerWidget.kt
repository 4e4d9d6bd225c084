/*
 * Draws a home-screen air-conditioner control panel as a bitmap and turns taps on its buttons into
 * calls on the shared AirConditionerWidgetManager state. onUpdate stores the Context and draws
 * from the manager's saved state, and later redraws come from AirConditionerWidgetState events
 * delivered on the main thread. Each button carries a broadcast to AppWidget22Provider with this
 * widget's id and an operation code, which onReceiveIntent checks and dispatches to the manager.
 * Nothing can be drawn until onUpdate has run once, because drawing needs the stored Context.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidget(appWidgetId: Int, config: WidgetConfig2) :
    AbstractWidget(appWidgetId, config) {

    /**
     * onReceiveIntent sends the action and operation codes back through string equality, so each
     * code sent by a button must match one of these constants exactly.
     */
    companion object {
        @JvmField
        val ACTION_CLICK = StringDecoder.decode("")
        @JvmField
        val EXTRA_OPERATION = StringDecoder.decode("")
        @JvmField
        val OP_POWER = StringDecoder.decode("")
        @JvmField
        val OP_MODE = StringDecoder.decode("")
        @JvmField
        val OP_SPEED = StringDecoder.decode("")
        @JvmField
        val OP_ADD = StringDecoder.decode("")
        @JvmField
        val OP_REDUCE = StringDecoder.decode("")
        @JvmField
        val OP_SWEEP = StringDecoder.decode("")
    }

    /**
     * Set only in onUpdate; while it is null, updateViews returns without drawing, so state events
     * that arrive earlier are dropped.
     */
    private var context: Context? = null

    /**
     * Runs after togglePower, so loadState already holds the new power state and turning the power
     * off shows nothing. For example, power on with mode 1 and one stored config with effect set
     * to true shows the Cold effect, and any other mode shows Hot.
     */
    private fun playEffect(context: Context) {
        val state = AirConditionerWidgetManager.instance.loadState()
        if (!state.state) {
            return
        }
        // Takes the first stored config for this widget type that parses and has effect enabled;
        // if none qualifies, no effect is shown.
        val config = AppWidgetDatabase.getInstance().getConfigDao()
            .findByName(WidgetType.Creativity_AirConditioner_42.code)
            .firstNotNullOfOrNull {
                it.parseConfig(AirConditionerConfig::class.java)?.takeIf { c -> c.effect }
            }
        if (config != null) {
            val type = if (state.mode == 1) SpecialEffects.Cold else SpecialEffects.Hot
            DesktopOverlayHelper.showSpecialEffectWithPermission(context, type.effectName)
        }
    }

    /**
     * Uses the view id as the request code, so each button gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT makes later redraws replace the extras of the one already registered.
     */
    private fun bindClickIntent(views: RemoteViews, id: Int, op: String) {
        val intent = Intent(context, AppWidget22Provider::class.java)
            .putExtra(StringDecoder.decode(""), appWidgetId)
            .putExtra(EXTRA_OPERATION, op)
            .setAction(ACTION_CLICK)
        views.setOnClickPendingIntent(
            id,
            PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Inflates an offscreen preview, configures the control view, renders it into the bg image,
     * rebinds every click target and then pushes the RemoteViews to the AppWidgetManager.
     */
    private fun updateViews(state: AirConditionerWidgetState) {
        val context = context ?: return
        val previewView =
            LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        // Falls back to the default creativity config for this widget's code when the stored
        // config does not parse.
        val config = widgetData.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.createDefault(widgetData.code)
        previewView.findViewById<AirConditionerControlView>(R.id.controlView).apply {
            setState(state)
            setWidgetBackground(config.backgroundColor)
            setWidgetAlpha(config.alpha)
        }
        val remoteViews = createRemoteViews(context, R.layout.view_widget_creativity_air_conditioner_control_input)
        remoteViews.setImageViewBitmap(
            R.id.bg, WidgetHelper2.createWidgetBitmap(previewView, widgetData)
        )
        bindClickIntent(remoteViews, R.id.ivState, OP_POWER)
        bindClickIntent(remoteViews, R.id.ivMode, OP_MODE)
        bindClickIntent(remoteViews, R.id.ivAdd, OP_ADD)
        bindClickIntent(remoteViews, R.id.ivReduce, OP_REDUCE)
        bindClickIntent(remoteViews, R.id.ivSpeed, OP_SPEED)
        bindClickIntent(remoteViews, R.id.ivSweep, OP_SWEEP)
        // Tapping outside the buttons opens WidgetTransitAct, with the request code offset from
        // the widget id, so widget 7 uses 1007 and never collides with the button codes.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            WidgetTransitAct.createIntent(context, appWidgetId, widgetData)
                .let { intent -> PendingIntent.getActivity(context, appWidgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT) }
        )
        AppWidgetManager.getInstance(context).updateAppWidget(
            appWidgetId, remoteViews
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetInfo,
        config: WidgetConfig2
    ) {
        this.context = context
        updateViews(AirConditionerWidgetManager.instance.loadState())
    }

    /**
     * Redraws with the state carried by the event rather than reloading it from the manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(msg: AirConditionerWidgetState) {
        updateViews(msg)
    }

    override fun onReceiveIntent(context: Context, intent: Intent) {
        super.onReceiveIntent(context, intent)
        // Ignores broadcasts meant for other instances; a missing id extra reads as -1 and is
        // dropped.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != appWidgetId) {
            return
        }
        if (intent.action == ACTION_CLICK) {
            // A missing operation returns, and an unknown code matches no branch and changes
            // nothing.
            when (intent.getStringExtra(EXTRA_OPERATION) ?: return) {
                OP_ADD -> AirConditionerWidgetManager.instance.increaseTemperature()

                OP_REDUCE -> AirConditionerWidgetManager.instance.decreaseTemperature()

                OP_MODE -> AirConditionerWidgetManager.instance.cycleMode()

                OP_POWER -> {
                    // Toggles first so that playEffect reads the new power state.
                    AirConditionerWidgetManager.instance.togglePower()
                    playEffect(context)
                }

                OP_SPEED -> AirConditionerWidgetManager.instance.cycleWindSpeed()

                OP_SWEEP -> AirConditionerWidgetManager.instance.toggleWindDirection()
            }
        }
    }
}
