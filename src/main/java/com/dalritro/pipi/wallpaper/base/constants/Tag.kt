/*
 * Sends debug log messages to Android's Log, with an optional short toast, and only when
 * AnalyticsConfig.isDebug() returns true. Every short-named helper goes through printLog and uses
 * one of the decoded tags. w and e write warnings and errors under defaultTag behind the same
 * debug check.
 */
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

    /**
     * Outside debug builds both the log and the toast are skipped, so showToast has no effect
     * there.
     */
    fun printLog(msg: String, sPrint: String = defaultTag, showToast: Boolean = false) {
        if (AnalyticsConfig.isDebug()) {
            Log.i(sPrint, msg)
            if (showToast) {
                ToastUtils.showShort(msg)
            }
        }
    }

    fun printTagged(message: String, logFunctionName: String = logTag, showToast: Boolean = false) =
            printLog(message, logFunctionName, showToast)

    val instance: Tag
        get() = this

    /**
     * Each of these helpers, d and debug included, writes at info level through printLog with
     * defaultTag.
     */
    fun log(msg: String) = printLog(msg)
    fun d(msg: String) = printLog(msg)
    fun i(msg: String) = printLog(msg)
    fun debug(msg: String) = printLog(msg)
    fun print(msg: String) = printLog(msg)
    fun printD(msg: String) = printLog(msg)
    fun printMessage(msg: String) = printTagged(msg)
    fun logDefault(msg: String) = printDefault(msg)
    fun printFallback(msg: String) = printDefault(msg)
    fun fallbackTag(msg: String) = printDefault(msg)

    fun w(msg: String) {
        if (AnalyticsConfig.isDebug()) Log.w(defaultTag, msg)
    }

    fun e(msg: String) {
        if (AnalyticsConfig.isDebug()) Log.e(defaultTag, msg)
    }
}
