/*
 * Shows a centered popup that fills one text view with three separately colored spans, hides a
 * second text view, and wires a confirm button and a close image. Each of the two buttons records
 * a click event carrying a button label, then dismisses the popup. A separate event is recorded
 * once while the listeners are being set up. Every event carries the object_id given to the
 * constructor. Views are looked up through viewCache, which onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import java.util.LinkedHashMap
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 设置成功后的回调弹窗
 */
class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity) {

    public override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    override fun onCreate() {
        setupSpannableText()
        setupClickListeners()
    }

    private fun setupSpannableText() {
        val t = findCachedView(R.id.tv2) as TextView
        // Styling is posted to the view's message queue, so it runs after the current pass rather
        // than inside onCreate; the lambda looks tv2 up again through the cache and gets the same
        // instance.
        t.post {
            SpanUtils.with(findCachedView(R.id.tv2) as TextView)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
        (findCachedView(R.id.tv3) as TextView).visibility = View.GONE
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener {
            // The event is sent before dismiss, so it is recorded before onDestroy clears the
            // cache.
            submitResult(StringDecoder.decode(""))
            dismiss()
        }
        (findCachedView(R.id.imgSettingClose) as ImageView).setOnClickListener {
            submitResult(StringDecoder.decode(""))
            dismiss()
        }

        // This event fires once per onCreate, at setup time, and not on any click.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.bean(
                itemParams = StringDecoder.decode(""),
                page_id = StringDecoder.decode(""),
                action_type = StringDecoder.decode(""),
                object_id = object_id
            )
        )
    }

    private fun submitResult(button_name_clicked: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.bean(
                itemParams = StringDecoder.decode(""),
                page_id = StringDecoder.decode(""),
                button_name_clicked = button_name_clicked,
                action_type = StringDecoder.decode(""),
                object_id = object_id
            )
        )
    }

    override fun onDestroy() {
        // Dropping the cached View references forces fresh lookups if the popup is built again.
        viewCache.clear()
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * A hit returns the stored view; on a miss, only a non-null findViewById result is stored, so
     * an absent id is looked up again on every call.
     */
    override fun findCachedView(i: Int): View? = viewCache[i] ?: findViewById<View?>(i)?.also {
        viewCache[i] = it
    }
}
