/*
 * Lets the user pick a popup style and a custom device name for an AirPods-style widget, preview
 * it, and store the choice through AirpodsManager. requestData asks the presenter for the style
 * list, and onAirpodsList fills the adapter and selects the style whose code matches category, or
 * else the first one. selectStyle redraws both preview views and recomputes the status, code and
 * VIP hint fields that analytics events and the permission dialog read. The setting button passes
 * the selected bean to the presenter, and the onStatus callback opens a dialog whose type 0 result
 * saves the config. loadConfig restores the stored name and code at init, on a new intent, and
 * after a save or a clear.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AirpodsCallback
import unnamed.AirpodsWidget
import unnamed.AppSettings
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WidgetRequestHelper

class AirpodsMainAct : BaseWidgetActivity(), AirpodsCallback {

    /**
     * Built on first use, and it registers this activity as the AirpodsCallback, so onAirpodsList,
     * onError and onStatus arrive here.
     */
    private val presenter by lazy { WidgetRequestHelper().apply { setAirpodsCallback(this@AirpodsMainAct) } }
    private val adapter = AirpodsStyleAdapter()

    /**
     * These three fields are empty until refreshStatusText runs for a selected style, and they are
     * attached to every tracked event.
     */
    private var statusText = ""
    private var widgetCode = ""
    private var vipHint = ""

    override fun getLayoutId() = R.layout.activity_airpods_main

    // ==================== 选样式 ====================
    private fun selectStyle(position: Int) {
        // The position is set first so that getSelectedItem reflects the new choice. Nothing
        // changes when the adapter reports no selected item.
        adapter.selectedPosition = position
        val item = adapter.getSelectedItem() ?: return
        val bean = item.bean
        super.updateVipIcon(bean, findViewById(R.id.abSetting))

        findViewById<AirpodsView>(R.id.airpodsPreview).apply {
            setStyle(item.bean.widgetCode ?: "")
            setBattery(100, true)
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).apply {
            setAirpodsStyle(item.bean.widgetCode ?: "")
            setBattery(100, true)
        }
        // Reapplies the typed name because the style change above redraws the previews.
        updatePreviewText(findViewById<CustomEditText>(R.id.etName).text.toString())
        refreshStatusText()
    }

    /**
     * Each event carries the current vipHint, statusText and widgetCode, so a call made before any
     * style is selected sends empty values.
     */
    private fun trackEvent(
        eventId: String, page: String = StringDecoder.decode(""), source: String = "",
        extra: String = "", type: String = StringDecoder.decode("")
    ) {
        EventTracker2.reportEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""), type, eventId, page, source, vipHint,
                status = statusText, extra = extra, widgetCode = widgetCode
            )
        )
    }

    private fun refreshStatusText() {
        val item = adapter.getSelectedItem() ?: return
        widgetCode = item.bean.widgetCode ?: ""
        // The text2 branches are checked in order. In the first one the status ends with category
        // when the selected code differs from it, otherwise with the intent's extraId value, or -1
        // if that extra is absent.
        statusText = when {
            text2 == StringDecoder.decode("") -> {
                if (widgetCode != category)
                    StringDecoder.decode("") + category else StringDecoder.decode("") + intent.getIntExtra(extraId, -1)
            }
            text2 == StringDecoder.decode("") -> StringDecoder.decode("")
            text2 == StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
        // A missing VIP status counts as free
        val vipStatus = item.bean.vipStatus ?: 2
        // Any VIP takes precedence over the style's own status. A status of 0 splits further on
        // NewAppWidgetManager.isEnabled(), and values other than 0, 1 or 2 give an empty hint.
        vipHint = when {
            AppSettings.hasAnyVip() -> StringDecoder.decode("")
            vipStatus == 2 -> StringDecoder.decode("")
            vipStatus == 0 -> if (!NewAppWidgetManager.isEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            vipStatus == 1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    private fun updatePreviewText(text: String) {
        // Empty input falls back to a decoded default name for both previews.
        val name = text.ifEmpty { StringDecoder.decode("") }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setDeviceName(name)
        findViewById<AirpodsView>(R.id.airpodsPreview).setDeviceName(name)
    }

    private fun updateCloseVisibility() {
        val hasConfig = AirpodsManager.INSTANCE.hasConfig()
        // The clear button is shown only while a stored config exists.
        findViewById<TextView>(R.id.tvClose).visibility = if (hasConfig) View.VISIBLE else View.GONE
    }

    private fun loadConfig() {
        updateCloseVisibility()
        val config = AirpodsManager.INSTANCE.getConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        // The selection is restored by widget code rather than by position, so it still applies
        // after the list order changes.
        adapter.selectedWidgetCode = config.widgetCode
    }

    private fun saveConfig() {
        // Nothing is saved when no style is selected, and a null edit text becomes an empty name.
        val selected = adapter.getSelectedItem() ?: return
        val config = AirpodsConfig(
            selected.bean.widgetCode ?: "",
            findViewById<CustomEditText>(R.id.etName).text?.toString() ?: ""
        )
        AirpodsManager.INSTANCE.saveConfig(config)
        ToastUtils.showShort(StringDecoder.decode(""))
        // Reloading makes the clear button visible now that a config exists.
        loadConfig()
        trackEvent(
            "", page = StringDecoder.decode(""), source = StringDecoder.decode(""),
            extra = StringDecoder.decode(if (config.customName.isNotEmpty()) "" else "")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the activity is being recreated. Instead of restoring, it
        // finishes every activity and relaunches MyLauncherActivity with a boolean extra.
        savedInstanceState?.let {
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, MyLauncherActivity::class.java).apply { putExtra(StringDecoder.decode(""), true) })
        }
    }

    /**
     * Only the stored config is reloaded. Because setIntent is not called, intent still returns
     * the extras of the first launch.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); loadConfig() }

    override fun onStatus(permissionType: Int) {
        // The dialog receives the current status fields, and only a callback type of 0 saves the
        // config.
        val dialog = AirpodsPermissionDialog(this, statusText, widgetCode, vipHint, object : Callback2<Int> {
            override fun call(type: Int) {
                if (type == 0) saveConfig()
            }
        })
        DialogFactory.DialogBuilder(this).setDialog(dialog).show()
    }

    override fun initViews() {
        super.initViews()
        val size = gsonLazy(R.dimen.pipi_dp_360)
        // Forces the widget container to a square of size by size.
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(intArrayOf(size, size))
        loadConfig()
        findViewById<RecyclerView>(R.id.rvStyle).apply {
            layoutManager = LinearLayoutManager(this@AirpodsMainAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@AirpodsMainAct.adapter
        }
        SpanUtils.with(findViewById(R.id.tvPreview)).append(StringDecoder.decode("")).setUnderline().create()
        // Below Android 12 (API S) both problem texts are hidden. Otherwise the description is
        // built from colored spans, one of which opens the VIP screen when tapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById(R.id.tvProblemD))
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) { Navigator.navigateToVip(this) }
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // Shows the popup preview with its enter animation, and the dismiss listener below
            // hides it again.
            findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
            findViewById<AirpodsPopView>(R.id.airpodsPopView).playEnterAnimation()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // Clearing and then reloading hides the clear button and resets the name and selection
            // to whatever getConfig now returns.
            AirpodsManager.INSTANCE.clearConfig()
            loadConfig()
        }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // The click is tracked before the selection check, so an event is sent even when no
            // style is selected.
            val item = adapter.getSelectedItem() ?: return@setOnClickListener
            presenter.onWidgetClicked(this, bean = item.bean, processType = 4)
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].bean.widgetCode == adapter.getSelectedItem()?.bean?.widgetCode) return@setOnItemClickListener
            val style = adapter.data[position].style
            // The preview first gets the style's resName, and then selectStyle sets it again from
            // the bean's widgetCode.
            findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(style.resName)
            selectStyle(position)
            trackEvent(StringDecoder.decode(""), source = style.resName)
        }
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                updatePreviewText(text)
            }
        })
    }

    override fun requestData() {
        super.requestData()
        // The progress bar cleared in onError or onAirpodsList is removed there and not here.
        AppSettings.loadAppState(activity = this)
        presenter.requestAirpods()
    }

    override fun onError() { AppSettings.removeProgressBar(this) }

    override fun onAirpodsList(list: ArrayList<AirpodsWidget>) {
        AppSettings.removeProgressBar(this)
        // An empty list leaves the adapter and the selection untouched, and no event is tracked.
        if (list.isEmpty()) return
        adapter.setList(list)
        // For codes [a, b, c] with category b the index is 1. With no match indexOfFirst gives -1,
        // and the first style is selected.
        val index = list.indexOfFirst { it.bean.widgetCode == category }
        selectStyle(if (index >= 0) index else 0)
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    companion object {
        /**
         * This launcher alone adds FLAG_ACTIVITY_NEW_TASK, so it can be called with a context that
         * is not an activity.
         */
        fun start(context: Context, code: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
        /**
         * Like startWithCode, but it also passes the device name under its own extra key.
         */
        fun startWithExtras(context: Context, code: String, name: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), name)
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
        fun startWithCode(context: Context, code: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }
}
