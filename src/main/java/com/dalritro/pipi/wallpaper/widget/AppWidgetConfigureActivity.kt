package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

/**
 * The configuration screen for an AppWidget.
 */
class AppWidgetConfigureActivity : Activity() {
    private lateinit var inputField: EditText
    private lateinit var binding: AppWidget1ConfigureBinding
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private val viewCache = mutableMapOf<Int, View>() // 视图缓存
    private val clickListener = View.OnClickListener { v ->
        val flag = this
        val configValue = flag.inputField.text.toString()

        val appWidgetManager = AppWidgetManager.getInstance(flag)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent().apply {
            putExtra(StringDecoder.decode(""), flag.widgetId)
        }
        flag.setResult(RESULT_OK, resultValue)
        flag.finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }
}
