/*
 * Handles a broadcast that carries an int request code under EXTRA_REQUEST_CODE, logs the code,
 * and reports an event when it matches one of the four AddWidgetRequestCode entries: PUSH,
 * QUICK_ENTRY, WEEK or ICON. The matched entry's des is passed as the event code.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 应用内添加小组件 Receiver
 */
class AddWidgetReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE: String = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes requestCode null, and a missing extra makes it 0, so neither is
        // reported unless an entry's code equals 0.
        val requestCode = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)
        Tag.printDefault(StringDecoder.decode("") + requestCode)
        // Codes that match none of the four entries are only logged.
        when (requestCode) {
            AddWidgetRequestCode.PUSH.code -> {
                reportRequestCode(AddWidgetRequestCode.PUSH)
            }
            AddWidgetRequestCode.QUICK_ENTRY.code -> {
                reportRequestCode(AddWidgetRequestCode.QUICK_ENTRY)
            }
            AddWidgetRequestCode.WEEK.code -> {
                reportRequestCode(AddWidgetRequestCode.WEEK)
            }
            AddWidgetRequestCode.ICON.code -> {
                reportRequestCode(AddWidgetRequestCode.ICON)
            }
        }
    }
    private fun reportRequestCode(requestCode: AddWidgetRequestCode) {
        EventTracker.track(fid = StringDecoder.decode(""), parameter = EventTracker.params(
            where = StringDecoder.decode(""),
            about = StringDecoder.decode(""),
            act = StringDecoder.decode(""),
            selec = StringDecoder.decode(""),
            code = requestCode.des
        ))
    }
}
