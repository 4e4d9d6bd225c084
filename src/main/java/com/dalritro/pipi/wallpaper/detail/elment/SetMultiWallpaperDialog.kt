/*
 * Shows a bottom popup where the user picks two options, whether voice is on and single or
 * multiple wallpaper mode, and then confirms with a set button. Picks are held in the voice and
 * mode fields. setVoiceSelected and setModeSelected each write a field and restyle the paired
 * option views, so the highlight follows the field. setupContent applies the initial values and
 * then wires the listeners. Confirming dismisses the popup, saves the first-run flag from the
 * voice choice, and passes both values to callBack. Tracking events are reported on display and on
 * every tap except the close icon.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker2
import unnamed.StringDecoder

class SetMultiWallpaperDialog(
    mContext: Context,
    var callBack: (voice: Boolean, mode: Int) -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Defaults to on unless WallPaperModuleHelper reports a first run; the confirm handler writes
     * that flag back as the inverse of this choice.
     */
    var voice = !WallPaperModuleHelper.isFirstRun()

    // 1 = single wallpaper, 2 = multiple wallpapers
    var mode = 1

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Every option tap reports an event and then goes through a setter, never writing the field
     * alone, so the styling cannot drift from the stored choice. The close icon only dismisses and
     * does not call callBack.
     */
    private fun initListeners() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.clVoiceYes) as ConstraintLayout).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            setVoiceSelected(true)
        }
        (findCachedView(R.id.clVoiceNo) as ConstraintLayout).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            setVoiceSelected(false)
        }
        (findCachedView(R.id.clSingle) as ConstraintLayout).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            setModeSelected(1)
        }
        (findCachedView(R.id.clMulti) as ConstraintLayout).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            setModeSelected(2)
        }
        (findCachedView(R.id.tvSet) as TextView).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // callBack gets voice and mode as they are at this tap; for example, a user who picked
            // No and Multi yields setFirstRun(true) and callBack(false, 2).
            dismiss()
            // Negated to mirror the negation in the voice initializer, so the flag is written in
            // the same sense it is read.
            WallPaperModuleHelper.setFirstRun(!voice)
            callBack.invoke(voice, mode)
        }
    }

    /**
     * The chosen side gets the common background and button text color, and the other side gets
     * the f4f5f6 background and black text. Each id must be in the layout, since a null lookup
     * makes the cast fail.
     */
    private fun setVoiceSelected(value: Boolean) {
        voice = value
        if (voice) {
            (findCachedView(R.id.clVoiceYes) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            (findCachedView(R.id.tvVoiceYes) as TextView).setTextColor(context.resources.getColor(R.color.bg_common_button))
            (findCachedView(R.id.clVoiceNo) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            (findCachedView(R.id.tvVoiceNo) as TextView).setTextColor(context.resources.getColor(R.color.black))
        } else {
            (findCachedView(R.id.clVoiceYes) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            (findCachedView(R.id.tvVoiceYes) as TextView).setTextColor(context.resources.getColor(R.color.black))
            (findCachedView(R.id.clVoiceNo) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            (findCachedView(R.id.tvVoiceNo) as TextView).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    private fun setModeSelected(value: Int) {
        mode = value
        // Only 1 counts as single; any other value, not just 2, highlights the multi option.
        if (mode == 1) {
            (findCachedView(R.id.clSingle) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            (findCachedView(R.id.tvSingle) as TextView).setTextColor(context.resources.getColor(R.color.bg_common_button))
            (findCachedView(R.id.clMulti) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            (findCachedView(R.id.tvMulti) as TextView).setTextColor(context.resources.getColor(R.color.black))
        } else {
            (findCachedView(R.id.clMulti) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            (findCachedView(R.id.tvMulti) as TextView).setTextColor(context.resources.getColor(R.color.bg_common_button))
            (findCachedView(R.id.clSingle) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            (findCachedView(R.id.tvSingle) as TextView).setTextColor(context.resources.getColor(R.color.black))
        }
    }

    /**
     * Runs the setters on the current fields before attaching listeners, so the opening highlight
     * matches voice and mode. The setters also reassign the fields to the same values.
     */
    override fun setupContent() {
        super.setupContent()
        setVoiceSelected(voice)
        setModeSelected(mode)
        initListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }

    // Cached lookup: views that are not found are not stored
    override fun findCachedView(id: Int): View? {
        // The return null exits findCachedView itself rather than the lambda, so getOrPut stores
        // nothing for a missing id.
        return viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }

    /**
     * After clearing, each lookup goes back to findViewById and refills the map.
     */
    override fun clearCachedViews() {
        viewCache.clear()
    }

    override fun onDisplayed() {
        super.onDisplayed()
        EventTracker2.onEventReport(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }
}
