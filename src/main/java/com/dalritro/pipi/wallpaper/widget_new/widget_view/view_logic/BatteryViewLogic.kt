/*
 * Builds and updates the on-screen view for one of several battery-style widget designs, picking a
 * layout from the widget's code and then restyling or refreshing parts of it. createView must run
 * first, because it stores the view and config that every other method reads; until then the
 * update methods change no view. Background color and alpha apply only to certain codes that have
 * an ivBg image. Text color goes to tvBattery and tvPre when they exist, and refreshBatteryLevel
 * writes the stored settings' mode into whichever battery views that design has.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2

class BatteryViewLogic(widgetParams: WidgetConfig2) {

    /**
     * Holds the last view made by createView, and stays null until then.
     */
    var widgetView: View? = null

    /**
     * Starts as the constructor's config and is replaced by the one passed to createView; its code
     * picks the branch each update method takes.
     */
    private var widgetState = widgetParams

    /**
    创建电池组件视图
     */
    fun createView(context: Context, widgetParams: WidgetConfig2): View {
        // Any code not listed gets an empty FrameLayout, so later findViewById lookups find
        // nothing for it.
        val sview = when(widgetParams.code) {
            WidgetType.XPanel_Strange_Face.code -> {
                // Each layout is inflated with no parent, so the root's XML layout size is not
                // applied; the params set below supply it instead.
                LayoutInflater.from(context).inflate(R.layout.view_widget_strange_face_power_22_1, null)
            }
            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            }
            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            }
            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_12_1, null)
            }
            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_21_1, null)
            }
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            }
            else -> {
                FrameLayout(context)
            }
        }
        // Both width and height use the pipi_dp_140 dimension, so the view is always square.
        sview.layoutParams = ViewGroup.LayoutParams(context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140), context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140))
        widgetView = sview
        widgetState = widgetParams
        return sview
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        val checkcode = listOf(
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        )
        // Strange_Face and Panda are not in this list, so a background color is never applied to
        // them.
        if (!checkcode.contains(widgetState.code)) {
            return
        }
        val tempview = widgetView ?: return
        val context = tempview.context
        val bgView = tempview.findViewById<ImageView?>(com.evnenor.mk.R.id.ivBg) ?: return
        // The trailing lambda sets a per-design background resource: the pill and milk-tea bear
        // each get their own bitmap, and the expression designs get transparent.
        BackgroundColorUpdater.updateBackgroundColor(
            context,
            bgView,
            choose
        ) {
            if (widgetState.code == WidgetType.XPanel_Pill.code) {
                bgView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
            } else if (widgetState.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                bgView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
            } else {
                bgView.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    fun updateTextColor(bean: ColorBean) {
        val textView = widgetView?.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
        val textViewPre = widgetView?.findViewById<TextView>(R.id.tvPre)
        // Looked up from the widget code on each call; its textColor is what the tvBattery lambda
        // below applies.
        val config = BatteryCustomConfig.getBatteryCustomConfig(widgetState.code)
        if (textView != null) {
            TextColorBinder.bindTextColor(
                textView,
                bean
            ) {
                textView.setTextColor(config.textColor.color)
            }
        }

        if (textViewPre != null) {
            TextColorBinder.bindTextColor(
                textViewPre,
                bean
            ) {
                if (widgetState.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    textViewPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    textViewPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    fun refreshBatteryLevel() {
        val tempview = widgetView ?: return
        // mode is used as a battery percentage; for example, 57 shows as "57%" and sets image
        // level 57 on ivStatus.
        val batterySettings = NewAppWidgetManager.getStorageSettings()
        when(widgetState.code) {
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                tempview.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery).text = "${batterySettings.mode.toString()}%"
                tempview.findViewById<ImageView>(R.id.ivStatus).setImageLevel(batterySettings.mode)
            }

            WidgetType.XPanel_Pill.code -> {
                // The pill shows the bare number, with no percent sign.
                tempview.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery).text = batterySettings.mode.toString()
                val pb = tempview.findViewById<SimpleHorizontalProgressBar>(com.evnenor.mk.R.id.pbBattery)
                // The drawable switches at 20: a mode of 19 uses progress2, and 20 or above uses
                // progress1.
                if (batterySettings.mode < 20) {
                    pb.setProgressBarDrawable(ContextCompat.getDrawable(tempview.context, R.drawable.bg_widget_power_pill_progress2))
                } else {
                    pb.setProgressBarDrawable(ContextCompat.getDrawable(tempview.context, R.drawable.bg_widget_power_pill_progress1))
                }
                pb.progress = batterySettings.mode
            }

            // The expression designs show the level only through appBar1's image level, with no
            // text.
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code -> {
                tempview.findViewById<ImageView>(R.id.appBar1).setImageLevel(batterySettings.mode)
            }
        }
    }

    /**
     * Applies level as the ivBg image alpha through ImageAlphaUtil. Pill is in the color list but
     * not in this one, so its alpha is never changed here.
     */
    fun setBackgroundLevel(level: Int) {
        val list = listOf(
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        )
        if (list.contains(widgetState.code)) {
            // A non-null local copy of the property, so the lookups below need no null checks.
            val widgetView = widgetView ?: return
            val bgImageView = widgetView.findViewById<ImageView?>(com.evnenor.mk.R.id.ivBg) ?: return
            ImageAlphaUtil.setImageAlpha(bgImageView, level)
        }
    }
}
