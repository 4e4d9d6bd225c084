/*
 * Shows and edits a memorial-day setting: a radio group picks its repeat cycle and a bottom
 * date-picker dialog sets its time, both writing straight into the EditConfig.MemorialDaySetting
 * object passed to setSetting. After each user edit the tvTime label is reformatted for the
 * current cycle and the listener is notified. setSetting should be called first; until then edits
 * write nothing and leave the label alone, but still notify the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.PickerBuilder
import unnamed.StringDecoder

class MemorialDaySettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Both lookups are lazy, so they resolve on first use, after init has inflated the layout into
     * this view.
     */
    private val rgCycleTime by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }

    private val tvTime by lazy { findViewById<TextView>(com.evnenor.mk.R.id.tvTime) }

    /**
     * Last accepted radio id; events that repeat it are ignored.
     */
    private var checkedRadioId = R.id.rbNoRepeating

    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null

    var listener: ChangeListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_memorial_day_setting, this)

        rgCycleTime.setOnCheckedChangeListener { group, checkId ->

            val checkRadioId = group.checkedRadioButtonId

            // -1 means no button is checked, as right after clearCheck in setSetting.
            if (checkRadioId == -1) {
                return@setOnCheckedChangeListener
            } else if (checkRadioId == checkedRadioId) {
                // setSetting sets this field before calling check, so its own check lands here and
                // neither rewrites cycleTime nor notifies the listener.
                return@setOnCheckedChangeListener
            } else {
                checkedRadioId = checkRadioId
            }

            // cycle time codes: 1 yearly, 2 monthly, 3 weekly, 0 no repeat
            memorialDaySetting?.let { setting ->
                setting.cycleTime = when (checkedRadioId) {
                    // The codes written here are the inverse of the mapping in setSetting.
                    R.id.rbPreMonth -> 2
                    R.id.rbPreWeek -> 3
                    R.id.rbPreYear -> 1
                    else -> 0
                }
            }

            updateTimeText()

            // The listener runs after the setting and label are updated, so it sees the new
            // values.
            listener?.let { listener ->
                listener.onChanged()
            }
        }

        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            val pvTime = PickerBuilder(context) { date, v ->

                memorialDaySetting?.let { setting ->
                    setting.time = date.time
                }

                updateTimeText()

                listener?.let { listener ->
                    listener.onChanged()
                }
            }
                .setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) { view ->
                }
                .setType(
                    when (checkedRadioId) {
                        // The flag array depends on the repeat mode: yearly clears the first flag,
                        // and every other mode sets the first three.
                        R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                        R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                        else -> booleanArrayOf(true, true, true, false, false, false)
                    }
                )
                .setDate(Calendar.getInstance().also {
                    // The picker opens on the stored time, or on the current time when no setting
                    // is bound.
                    it.timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
                })
                .setCyclic(true)
                .setOutSideCancelable(true)
                .setCancelable(false)
                .setDialog(true)
                .build()
            // Confirm is wired by hand on the custom layout: returnData runs before the dialog is
            // dismissed.
            pvTime.findViewById<View>(com.evnenor.mk.R.id.tvConfirm).setOnClickListener {
                pvTime.returnData()
                pvTime.dismiss()
            }
            // An empty listener makes the background consume taps so they do not reach views
            // behind it.
            pvTime.findViewById<View>(com.evnenor.mk.R.id.bg).setOnClickListener {
            }
            pvTime.dialog.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                // The dialog is pinned to the bottom and stretched to full screen width.
                attributes.width = ScreenUtils.getScreenWidth()
            }
            pvTime.show()
        }
    }

    fun setSetting(setting: EditConfig.MemorialDaySetting) {

        memorialDaySetting = setting

        // Clearing first fires a -1 event, which the radio listener skips.
        rgCycleTime.clearCheck()
        // Unknown codes fall back to no-repeat; for example, cycleTime 2 selects rbPreMonth.
        checkedRadioId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedRadioId)

        updateTimeText()
    }

    private fun updateTimeText() {

        val setting = memorialDaySetting ?: return

        // The format pattern is chosen by cycleTime, so the label changes with the repeat mode.
        tvTime.text = TimeUtils.millis2String(
            setting.time,
            when (setting.cycleTime) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        )
    }

    interface ChangeListener {
        fun onChanged()
    }
}
