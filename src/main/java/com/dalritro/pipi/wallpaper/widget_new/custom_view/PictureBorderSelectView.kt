package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The photo frame of a picture widget: no frame (the default) or the style's own frame; the chosen one is
 * written into the setting and marked as selected.
 */
class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface PictureBorderListener {
        fun onBorderChanged()
    }

    private var listener: PictureBorderListener? = null
    private var config: EditConfig.PictureBorder? = null
    private var ownBorder: PictureBorderBean? = null
    private var choices: List<PictureBorderBean> = emptyList()

    init {
        orientation = HORIZONTAL
    }

    fun setPictureBorder(c: EditConfig.PictureBorder) {
        config = c
        if (c.borderBean.borderName != PictureBorderBean.DEFAULT_BORDER_NAME) ownBorder = c.borderBean
        choices = listOfNotNull(PictureBorderBean.createDefault(), ownBorder)
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.pipi_dp_62)
        choices.forEach { border ->
            addView(ImageView(context).apply {
                setImageResource(border.resId)
                setOnClickListener { select(border) }
            }, LayoutParams(size, size))
        }
        markSelected()
    }

    private fun select(border: PictureBorderBean) {
        val c = config ?: return
        if (c.borderBean.borderName == border.borderName) return
        c.borderBean = border
        markSelected()
        listener?.onBorderChanged()
    }

    private fun markSelected() {
        val selected = config?.borderBean?.borderName
        choices.forEachIndexed { i, border -> getChildAt(i)?.isSelected = border.borderName == selected }
    }

    fun setListener(l: PictureBorderListener) {
        listener = l
    }
}
