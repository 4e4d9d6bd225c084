/*
 * Drives gesture-pattern setup and unlock checks, where a pattern is a list of point indices
 * compared in its toString form. Setup takes two draws: the first is held in memory, and a
 * matching second draw is encrypted with CryptoUtils and stored through SPUtils. Checking loads
 * and decrypts the stored pattern, compares it and counts failures against MAX_ATTEMPTS. Results
 * are exposed through flag and message getters plus an optional LockViewState callback. Each
 * validate call clears its own flags first, so the getters reflect only the latest call, and reset
 * clears the in-memory progress.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.CryptoUtils
import unnamed.StringDecoder

/**
 * 手势密码逻辑辅助类
 *
 */
open class PatternHelper {

    /**
     * When this is null or empty, the next validateForSetting call is treated as the first draw.
     */
    private var firstPattern: String? = null
    private var savedPattern: String? = null
    /**
     * Only validateForChecking increases this, and only reset sets it back to zero.
     */
    private var errorCount = 0
    private var message: String? = null
    private var firstDrawDone = false  //第一次设置密码是否完成
    private var confirmed = false     //第二次密码确认是否完成
    private var checkPassed = false   //模式校验（解锁界面）密码是否完成
    private var unlocked = false

    companion object {
        const val MIN_POINTS = 2
        const val MAX_ATTEMPTS = 5
        private val patternKey: String = StringDecoder.decode("")
    }

    private val firstDrawMessage: String = StringDecoder.decode("")
    private val tooFewMessage: String = String.format(StringDecoder.decode(""), MIN_POINTS)
    private val confirmMessage: String = StringDecoder.decode("")
    private val mismatchMessage: String = StringDecoder.decode("")
    private val unlockSuccessMessage: String = StringDecoder.decode("")

    fun isFirstDrawDone(): Boolean = firstDrawDone
    fun isConfirmed(): Boolean = confirmed
    fun getMessage(): String? = message
    fun isUnlocked(): Boolean = unlocked
    fun isCheckPassed(): Boolean = checkPassed

    fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
    }

    fun setCheckPassed(checkPassed: Boolean) {
        this.checkPassed = checkPassed
    }

    /**
     * The result is clamped at zero; for example, errorCount 7 gives 0 rather than -2.
     */
    private fun remainingAttempts(): Int = if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0
    private fun remainingMessage(): String = String.format(StringDecoder.decode(""), remainingAttempts())
    /**
     * For example, [0, 4, 8] becomes "[0, 4, 8]". Drawing order therefore matters, and matching is
     * plain string equality.
     */
    private fun encodePattern(list: List<Int>): String = list.toString()

    private fun savePattern(line: String?) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
        val encrypted = CryptoUtils.encrypt(line!!)
        SPUtils.getInstance().put(patternKey, encrypted)
    }

    private fun loadPattern(): String? {
        val sp = SPUtils.getInstance()
        return sp?.getString(patternKey)?.let { CryptoUtils.decrypt(it) }
    }

    fun validateForSetting(list: List<Int>?, function: (LockViewState) -> Unit = {}) {
        firstDrawDone = false
        confirmed = false
        // Too-short draws return before firstPattern is touched and fire no callback.
        if (list == null || list.size < MIN_POINTS) {
            message = tooFewMessage
            return
        }
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = encodePattern(list)
            message = firstDrawMessage
            firstDrawDone = true
            function(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
        } else if (firstPattern == encodePattern(list)) {
            message = confirmMessage
            // firstPattern equals the second draw here, so either one is what gets persisted.
            savePattern(firstPattern)
            firstDrawDone = true
            confirmed = true
            function(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
        } else {
            // firstPattern is kept on a mismatch, so the next draw is again treated as a
            // confirmation attempt.
            message = mismatchMessage
            function(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    fun validateForChecking(list: List<Int>?, function: (LockViewState) -> Unit = {}) {
        checkPassed = false
        // A too-short unlock draw still counts as a failure, but it returns without a callback.
        if (list == null || list.size < MIN_POINTS) {
            errorCount += 1
            unlocked = false
            message = remainingMessage()
            return
        }
        savedPattern = loadPattern()
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
        // Once errorCount reaches MAX_ATTEMPTS, even a correct pattern fails; after five misses a
        // correct sixth try still errors until reset. A missing stored pattern also fails.
        if (errorCount >= MAX_ATTEMPTS || savedPattern == null || savedPattern != encodePattern(list)) {
            errorCount += 1
            unlocked = false
            message = remainingMessage()
            function(LockViewState.ERROR_UNLOCK)
        } else {
            message = unlockSuccessMessage
            checkPassed = true
            unlocked = true
            function(LockViewState.FINISH_UNLOCK)
        }
    }

    fun reset() {
        // An empty string passes TextUtils.isEmpty, so setup restarts with the next draw. Neither
        // message nor savedPattern is cleared here.
        firstPattern = ""
        errorCount = 0
        firstDrawDone = false
        confirmed = false
        checkPassed = false
        unlocked = false
    }
}
