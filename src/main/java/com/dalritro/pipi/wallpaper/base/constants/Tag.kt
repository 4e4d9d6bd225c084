package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AnalyticsConfig
import unnamed.StringDecoder

/**
 * @描述: 日志打印
 */
object Tag {
    // 日志的TAG
    private val defaultTag = StringDecoder.decode("")
    private val logTag = StringDecoder.decode("")
    private val fallbackTag = StringDecoder.decode("")
    private val toastTag = StringDecoder.decode("")

    fun printDefault(message: String, showToast: Boolean = false) = printLog(message, fallbackTag, showToast)

    fun printLog(message: String, logFunctionName: String = defaultTag, showToast: Boolean = false) {
        if (AnalyticsConfig.isDebug()) {
            Log.i(logFunctionName, message)
            if (showToast) {
                ToastUtils.showShort(message)
            }
        }
    }

    fun printTagged(message: String, logFunctionName: String = logTag, showToast: Boolean = false) =
            printLog(message, logFunctionName, showToast)
}
