/*
 * Shows earbuds and a case in one of the AirpodsStyleEnum looks, with battery level, percentage,
 * charging state and a device name. setStyle must run first: it clears and inflates the layout,
 * sets per-style images and text colors, and starts an asynchronously loaded Lottie animation.
 * Only then does it record rootView, which setBattery and setDeviceName need; before that they
 * return without doing anything. Calling setStyle again rebuilds the whole content, so battery and
 * name must be set again afterwards.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.airbnb.lottie.LottieCompositionFactory
import unnamed.StringDecoder

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null until setStyle finishes. It holds what inflate returned, which, with a non-null parent
     * and attaching, is this view itself.
     */
    private var rootView: View? = null

    fun setBattery(battery: Int, isCharging: Boolean) {
        // Before setStyle there is nothing to update, so the call is dropped.
        val root = rootView ?: return
        // Drawable levels run from 0 to 10000, so the percentage is scaled by 100: 57 becomes
        // level 5700 and the text "57%". Values outside 0..100 are not clamped here.
        val level = battery * 100
        val text = "$battery%"
        val visibility = if (isCharging) View.VISIBLE else View.GONE
        // The same level, text and charge-icon visibility go to the left, right and case parts;
        // there is no separate value per part.
        root.findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
        root.findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
        root.findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level
        root.findViewById<TextView>(R.id.tvLeftBattery).text = text
        root.findViewById<TextView>(R.id.tvRightBattery).text = text
        root.findViewById<TextView>(R.id.tvCaseBattery).text = text
        root.findViewById<ImageView>(R.id.ivLeftCharge).visibility = visibility
        root.findViewById<ImageView>(R.id.ivRightCharge).visibility = visibility
        root.findViewById<ImageView>(R.id.ivCaseCharge).visibility = visibility
    }

    fun setDeviceName(name: String) {
        val root = rootView ?: return
        root.findViewById<TextView>(R.id.tvName).text = name
    }

    fun setStyle(code: String) {
        // Drops the previous style's views so that repeated calls do not stack layouts.
        removeAllViews()

        // Matches code against widgetCode; an unknown code falls back to Xiao instead of failing.
        val style = AirpodsStyleEnum
            .values()
            .firstOrNull { it.widgetCode == code }
            ?: AirpodsStyleEnum.Xiao

        // With this as parent and attaching, inflate returns this, so view and the lookups below
        // work on this frame.
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.view_airpods_style_1, this)
        val animationView: LottieAnimationView = view.findViewById(R.id.animationView)
        // Loading is asynchronous; the listener plays the animation when the composition arrives,
        // which can be after setStyle has returned.
        LottieCompositionFactory
            .fromAsset(context, StringDecoder.decode("") + style.resName + StringDecoder.decode(""))
            .addListener { composition ->
                loadAnimation(animationView, style, composition)
            }

        // Only Xiao and Taikongren set images and colors; any other style keeps whatever the
        // layout itself defines.
        when (style) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                // One color is shared by the three battery percentages, while the name is always
                // white in this branch.
                val color = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }

            AirpodsStyleEnum.Taikongren -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                val color = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }

            else -> {}
        }
        // Assigned last, so setBattery and setDeviceName stay no-ops until the new layout has been
        // styled.
        rootView = view
    }

    /**
     * Called from the composition listener. The image assets folder is built around style.resName
     * and set before the composition is attached, and progress is reset to 0 so playback starts
     * from the beginning.
     */
    private fun loadAnimation(animationView: LottieAnimationView, style: AirpodsStyleEnum, composition: LottieComposition) {
        animationView.imageAssetsFolder = StringDecoder.decode("") + style.resName + StringDecoder.decode("")
        animationView.setComposition(composition)
        animationView.progress = 0f
        animationView.playAnimation()
    }

}
