/*
 * Inflates and fills the quick-start widget view in one of three sizes, chosen from the widget's
 * code. createView inflates the 42 or 44 layout, and any other code gets the 22 layout. bindViews
 * must then run on that view with the same config. It collects the view's TextViews into the
 * textViews list and sets icons, logo and titles for the matching size. updateTextColor only works
 * on that list, so calling it before bindViews has no effect. The two background methods look up
 * ivBg each time and return without doing anything if the layout has no such view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2

class QuickStartAlipayOrWeChatViewLogic {

    /**
     * Filled only by bindViews and read only by updateTextColor, so it ties the text colour to the
     * view that was last bound.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * Both Quick_Start 42 codes share one layout, and both 44 codes share another. Any unmatched
     * code, not just the 22 ones, falls through to the 22 layout.
     */
    fun createView(context: Context, m: WidgetConfig2): View {
        return if (m.code == WidgetType.Quick_Start_Alipay_42.code || m.code == WidgetType.Quick_Start_WeChat_42.code) {
            LayoutInflater.from(context)
                .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
        } else if (m.code == WidgetType.Quick_Start_Alipay_44.code || m.code == WidgetType.Quick_Start_WeChat_44.code) {
            LayoutInflater.from(context)
                .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
        } else {
            LayoutInflater.from(context)
                .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
        }
    }

    /**
     * Uses the stored TextViews rather than searching view, with a callback that sets the text to
     * white.
     */
    fun updateTextColor(view: View, b: ColorBean) {
        textViews.forEach {
            TextColorBinder.bindTextColor(
                it,
                b
            ) {
                it.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * choose drives BackgroundColorUpdater, while background only supplies the colour used in the
     * callback. Color.parseColor throws IllegalArgumentException if that colour string cannot be
     * parsed.
     */
    fun updateBackground(
        view: View,
        choose: BackgroundColorChoose,
        background: BackgroundColorChoose
    ) {
        // The elvis return means a layout without ivBg is simply skipped instead of failing.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundColorUpdater.update(
            view.context,
            ivBg,
            choose
        ) {
            ivBg.setBackgroundColor(Color.parseColor(background.color))
        }
    }

    fun setBackgroundResource(view: View, resId: Int) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        ImageAlphaUtil.setResource(ivBg, resId)
    }

    /**
     * The size test here must match the one in createView, because each bind method looks up ids
     * that exist only in its own layout.
     */
    fun bindViews(context: Context, view: View, m: WidgetConfig2) {
        AvatarImageLoader.collectTextViews(view, textViews)

        if (m.code == WidgetType.Quick_Start_Alipay_42.code || m.code == WidgetType.Quick_Start_WeChat_42.code) {
            bindAlipayOrWeChat42(context, view, m)
        } else if (m.code == WidgetType.Quick_Start_Alipay_44.code || m.code == WidgetType.Quick_Start_WeChat_44.code) {
            bindAlipayOrWeChat44(context, view, m)
        } else {
            bindAlipayOrWeChat22(context, view, m)
        }
    }

    /**
     * Only Quick_Start_Alipay_22 gets the first set of resources. Every other code that reaches
     * this method gets the WeChat icon, logo and title.
     */
    private fun bindAlipayOrWeChat22(
        context: Context,
        view: View,
        m: WidgetConfig2
    ) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        if (m.code == WidgetType.Quick_Start_Alipay_22.code) {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")
        }
    }

    /**
     * The 44 layout has three icon/title rows. Row 1 shows the scan icon and logo, and rows 2 and
     * 3 get different icons depending on the code.
     */
    private fun bindAlipayOrWeChat44(
        context: Context,
        view: View,
        m: WidgetConfig2
    ) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        val ivIcon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)

        val ivIcon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // Quick_Start_Alipay_44 selects this branch, and any other code that reaches here gets the
        // WeChat rows.
        if (m.code == WidgetType.Quick_Start_Alipay_44.code) {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringDecoder.decode("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringDecoder.decode("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringDecoder.decode("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringDecoder.decode("")
        }
    }

    private fun bindAlipayOrWeChat42(
        context: Context,
        view: View,
        m: WidgetConfig2
    ) {
    }
}
