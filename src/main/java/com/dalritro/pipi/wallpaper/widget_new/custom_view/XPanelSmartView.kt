/*
 * Inflates a panel that shows date, time, battery, free text and an avatar. Each setter writes to
 * typed child views found through findCachedView. The date and time are formatted once, when the
 * view is built. setTextColor gives four text views the same two-stop gradient, from the given
 * colour to a fixed end colour. Every lookup is cast to a non-null type, so if an id is absent
 * from the layout, the cast throws instead of skipping the update.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import unnamed.WidgetHelper2
import unnamed.DesktopOverlayHelper
import unnamed.StringDecoder

class XPanelSmartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Parsed once per instance and shared as the final stop of every gradient that setTextColor
     * applies.
     */
    private val endColor = Color.parseColor(StringDecoder.decode(""))
    /**
     * Filled lazily by findCachedView and kept until clearViews is called.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        // Called only here, so the shown date and time stay at construction time unless other code
        // changes them.
        updateDateTime()
    }

    private fun updateDateTime() {
        // Calendar.getInstance already holds the current time; the next line sets it explicitly
        // from currentTimeMillis.
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()
        (findCachedView(R.id.tvDate) as GradientTextView).text = DateFormat.format(StringDecoder.decode(""), now)
        (findCachedView(R.id.tvTime) as GradientTextView).text = DateFormat.format(StringDecoder.decode(""), now)
    }

    /**
     * The avatar is made visible first, so a later call undoes an earlier type -1. Type 0 loads
     * from filePath, type 1 looks up a bundled image by resName, and any other type keeps the
     * current image.
     */
    fun setAvatar(avatarBean: CustomAvatarBean) {
        (findCachedView(R.id.ivAvatar) as CircleImageView).visibility = View.VISIBLE
        when (avatarBean.itemType) {
            -1 -> {
                (findCachedView(R.id.ivAvatar) as CircleImageView).visibility = View.GONE
            }
            0 -> {
                WidgetHelper2.loadImage(
                    avatarBean.filePath,
                    findCachedView(R.id.ivAvatar) as CircleImageView
                )
            }
            1 -> {
                val item = DesktopOverlayHelper.findCustomAvatar(avatarBean.resName)
                // A failed lookup keeps whatever image was shown before.
                if (item != null) {
                    (findCachedView(R.id.ivAvatar) as CircleImageView).setImageResource(item.resId)
                }
            }
        }
    }

    /**
     * The same value drives the label and the ring: 75 gives "75%" and progress 75f, and nothing
     * here clamps the range.
     */
    fun setBattery(battery: Int) {
        (findCachedView(R.id.tvBattery) as GradientTextView).text = "${battery}%"
        (findCachedView(R.id.pbBattery) as CircularProgressBar).progress = battery.toFloat()
    }

    fun setText(text: String) {
        (findCachedView(R.id.tvText) as GradientTextView).text = text
    }

    /**
     * A fresh two-colour array is passed to each of the four views, so all of them share the same
     * start and end stops.
     */
    fun setTextColor(startColor: Int) {
        (findCachedView(R.id.tvText) as GradientTextView).setGradientColors(
            intArrayOf(
                startColor,
                endColor
            )
        )
        (findCachedView(R.id.tvBattery) as GradientTextView).setGradientColors(
            intArrayOf(
                startColor,
                endColor
            )
        )
        (findCachedView(R.id.tvDate) as GradientTextView).setGradientColors(
            intArrayOf(
                startColor,
                endColor
            )
        )
        (findCachedView(R.id.tvTime) as GradientTextView).setGradientColors(
            intArrayOf(
                startColor,
                endColor
            )
        )
    }

    // Looks up a child view by id and caches it once found.
    fun findCachedView(viewId: Int): View? {
        // Cache hit: the stored view is returned without searching the hierarchy.
        var v = viewCache[viewId]
        if (v == null) {
            v = findViewById<View>(viewId)
            if (v != null) viewCache[viewId] = v
        }
        return v
    }

    /**
     * Only drops cached references; the next findCachedView call searches the hierarchy again.
     */
    fun clearViews() {
        viewCache.clear()
    }

}
