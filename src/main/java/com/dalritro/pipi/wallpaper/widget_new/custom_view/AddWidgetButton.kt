/*
 * A frame view that inflates its own layout and switches between a button row and a Lottie loading
 * animation. When XML attributes are given, the constructor reads text, icon, icon visibility and
 * text color from them. It then always starts in the button state. Callers switch states with
 * showButton and showLoading.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Child views are looked up lazily, so they resolve only after init has inflated the layout
     * into this view.
     */
    private val llButton: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.llButton)
    }
    private val ivIcon: ImageView by lazy {
        findViewById<ImageView>(com.evnenor.mk.R.id.ivIcon)
    }
    private val tvText: TextView by lazy {
        findViewById<TextView>(com.evnenor.mk.R.id.tvText)
    }
    private val laLoading: LottieAnimationView by lazy {
        findViewById<LottieAnimationView>(R.id.laLoading)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_add_button, this)

        if (attrs != null) {
            val typeArray =
                context.obtainStyledAttributes(attrs, R.styleable.AddWidgetButton)

            // Attribute indices within R.styleable.AddWidgetButton
            var text = typeArray.getString(3)
            if (null == text) {
                text = ""
            }

            val id = typeArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )

            // The raw int goes straight to visibility, so the default 0 matches View.VISIBLE.
            val visibleMode = typeArray.getInt(2, 0)

            val textColor = typeArray.getColor(0, Color.WHITE)

            ivIcon.visibility = visibleMode
            tvText.setTextColor(textColor)

            setText(text)
            setIcon(id)

            // The typed array is recycled only after all four values have been read.
            typeArray.recycle()
        }
        // This runs with or without attributes, so every instance starts enabled with the loading
        // animation hidden.
        showButton()
    }


    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showButton() {
        isEnabled = true
        llButton.visibility = VISIBLE
        laLoading.visibility = GONE
    }

    fun showLoading() {
        // Disabling the view stops its click listener from firing while loading, until showButton
        // enables it again.
        isEnabled = false
        llButton.visibility = GONE
        laLoading.visibility = VISIBLE
    }
}
