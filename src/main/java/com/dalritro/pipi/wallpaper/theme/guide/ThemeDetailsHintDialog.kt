/*
 * Shows a bottom guide for the theme details screen and reports the user's choice through
 * `listener`. A tap inside the select-all group passes true. The tutorial text opens the theme
 * details tutorial and passes false. Each handler calls the listener before it dismisses the
 * popup. `onCreate` sets up the handlers, which also logs an opening event, and then tells
 * `ThemeHintHelper` that this guide was shown.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.ThemeHintHelper

/**
 * The Boolean given to `listener` tells the caller which exit was taken: true for select-all,
 * false for the tutorial.
 */
class ThemeDetailsHintDialog(var mContext: Context, var listener: (Boolean) -> Unit) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        setupClickListeners()
        ThemeHintHelper.onThemeDetailsGuideShown()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_details_guide
    }

    private fun setupClickListeners() {
        // Logs one event with an empty event value each time `onCreate` runs.
        trackEvent("", StringDecoder.decode(""))
        findViewById<TextView>(R.id.themeDetailsGuideTutorial).setOnClickListener { view ->
            onTutorialClick(view)
        }
        val gpAllSelect = findViewById<Group>(R.id.gpAllSelect)
        // `setGroupClickListener` gives every view in the group the same handler.
        gpAllSelect.setGroupClickListener { view ->
            onSelectAllClick(view)
        }
    }

    private fun onSelectAllClick(view: View) {
        // Compares view ids so that only `label_3` sends its own event. Every view in the group
        // still sends true.
        if (view.id == findViewById<TextView>(R.id.label_3).id) {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        }
        listener.invoke(true)
        dismiss()
    }

    private fun onTutorialClick(view: View) {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // The tutorial opens before the listener runs and before the popup closes.
        Navigator.openThemeDetailsTutorial(mContext, true)
        listener.invoke(false)
        dismiss()
    }

    /**
     * Combines the fixed event fields with the given value and remark and sends them to
     * `EventTracker`.
     */
    private fun trackEvent(eventVal: String, remark: String) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventVal,
                remark
            )
        )
    }

    interface ResultCallback {
        fun onResult(result: Boolean)
    }
}
