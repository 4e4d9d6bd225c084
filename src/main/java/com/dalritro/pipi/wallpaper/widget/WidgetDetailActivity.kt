/*
 * Shows a preview of one home-screen widget and lets the user add it. The widget type and title
 * arrive as intent extras, read in initArguments and again in onNewIntent, and refreshContent
 * turns them into the title text, a preview image and an analytics event. The set-widget button
 * either asks the launcher to pin the matching AppWidget provider or opens WidgetCourseAct. After
 * a pin request the system fires a broadcast back to the nested receiver, which this activity
 * registers in initArguments and unregisters in onDestroy. Back navigation always goes to
 * MainActivity and finishes this screen.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {
    /**
     * Selects both the preview image and the provider class to pin; 0 means no type extra was
     * given.
     */
    var widgetType = 0
    /**
     * Created in the init block so it already exists when initArguments registers it.
     */
    private val widgetReceiver: AppWidgetBroadcastReceiver
    var widgetTitle: String = ""

    private fun onSetWidgetClick() {
        setWidget()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener { v: View? ->
            openMain()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { v: View? -> onSetWidgetClick() }
    }

    /**
     * onNewIntent also calls this, so each call logs a fresh view event and rebinds the title,
     * image and spans from the current field values.
     */
    override fun refreshContent() {
        super.refreshContent()
        EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        content = widgetTitle
                )
        )
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = widgetTitle
        updateWidgetImage()
        applyTextSpans()
    }

    /**
     * SpanUtils applies setForegroundColor to the segment appended just before it, so in tv2 only
     * the middle piece is colored and in tv4 only the app name.
     */
    private fun applyTextSpans() {
        val tv2 = findViewById<TextView>(R.id.tv2)
        SpanUtils.with(tv2)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
        val tv4 = findViewById<TextView>(R.id.tv4)
        val namespan2 = SpanUtils.with(tv4)
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
        namespan2.create()
    }

    private fun updateWidgetImage() {
        // Types 1 to 9 each pick one preview image; any other value, such as the default 0, leaves
        // whatever image the layout already shows.
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            }
            9 -> {
                findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
            }
            else -> {
            }
        }
    }

    override fun initArguments() {
        super.initArguments()
        widgetType = intent.getIntExtra(KEY_WIDGET_TYPE, 0)
        widgetTitle = intent.getStringExtra(KEY_TITLE) ?: StringDecoder.decode("")
        // The filter holds only the pin callback action, the same action set on the PendingIntent
        // in requestPinWidget; onDestroy unregisters this receiver.
        registerReceiver(widgetReceiver, IntentFilter().apply {
            addAction(ACTION_PIN_WIDGET)
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail

    /**
     * Like the back title bar, this opens MainActivity and finishes rather than returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        openMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(widgetReceiver)
    }

    /**
     * Fields are replaced before refreshContent so the reused activity shows the new type and
     * title; a missing type becomes 0.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        widgetType = intent?.getIntExtra(KEY_WIDGET_TYPE, 0) ?: 0
        widgetTitle = intent?.getStringExtra(KEY_TITLE) ?: StringDecoder.decode("")
        refreshContent()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Pinning is tried only on API 26 or later and only on Huawei, Oppo or one ROM matched by
     * name; every other case opens the instructions screen instead.
     */
    private fun setWidget() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openCourse()
            }
        } else {
            openCourse()
        }
    }

    private fun openCourse() {
        val intent = Intent(this, WidgetCourseAct::class.java)
        startActivity(intent)
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = getSystemService(AppWidgetManager::class.java)
            // Types 2 to 9 map to their own provider, and any other type, including 1 and the
            // default 0, falls back to AppWidget1.
            val componentName = ComponentName(this,
                when (widgetType) {
                    2 -> AppWidget2::class.java
                    3 -> AppWidget3::class.java
                    4 -> AppWidget4::class.java
                    5 -> AppWidget5::class.java
                    6 -> AppWidget6::class.java
                    7 -> AppWidget7::class.java
                    8 -> AppWidget8::class.java
                    9 -> AppWidget9::class.java
                    else -> AppWidget1::class.java
                })

            // The callback is built only if the launcher supports pin requests; when it does not,
            // pin stays null and no request is made, so the tap has no visible effect.
            val pin = if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val pinnedWidgetCallbackIntent = Intent()
                pinnedWidgetCallbackIntent.action = ACTION_PIN_WIDGET
                pinnedWidgetCallbackIntent.putExtra(StringDecoder.decode(""), widgetTitle)
                // The fixed request code 20001 with FLAG_UPDATE_CURRENT makes every request reuse
                // one PendingIntent and overwrite its extras, so the callback carries the most
                // recent title.
                PendingIntent.getBroadcast(
                    this, 20001,
                    pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else null


            pin?.let {
                appWidgetManager.requestPinAppWidget(componentName, null, it)
            }
        }
    }

    /**
     * Runs when the launcher reports the widget was pinned: shows a short toast and logs an event
     * whose content is a string extra, or empty if that extra is absent.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
            val tag = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tag
                )
            )

        }
    }

    /**
     * The two keys are public so WidgetFragment can fill the extras; the action stays private to
     * this class.
     */
    companion object {
        @JvmField
        val KEY_WIDGET_TYPE: String = StringDecoder.decode("")
        @JvmField
        val KEY_TITLE: String = StringDecoder.decode("")
        private val ACTION_PIN_WIDGET: String = StringDecoder.decode("")
    }

    init {
        widgetReceiver = AppWidgetBroadcastReceiver()
    }
}
