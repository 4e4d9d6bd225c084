/*
 * Shows the add-dynamic-widget dialog through DialogFactory, unless first launch is already done
 * or the activity is finishing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.AppSettings
import unnamed.DialogFactory

object WidgetPopHelper {
    /** Offers the dynamic-wallpaper widget once, on the first normal launch (the dialog marks it shown). */
    fun show(activity: Activity) {
        if (AppSettings.isFirstLaunchDone() || activity.isFinishing) return
        DialogFactory.DialogBuilder(activity)
            .asCustom(AddDynamicWidgetDialog(activity))
            .show()
    }
}
