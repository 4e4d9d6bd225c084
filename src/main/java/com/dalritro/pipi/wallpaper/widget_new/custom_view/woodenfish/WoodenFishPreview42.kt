/*
 * Wooden-fish preview variant that keeps all of WoodenFishPreview's behaviour and only supplies
 * layout_widget_woodenfish_preview_42_1 as its layout resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview42 @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = -1) : WoodenFishPreview(context,attrs,defStyleAttr) {

    override fun getLayoutRes() = R.layout.layout_widget_woodenfish_preview_42_1
}
