/*
 * Shows widget list rows (name, preview image and an add button) and handles taps on the add
 * button. Each tap first logs analytics events through EventTracker2. If position is not -1, the
 * tap updates that existing app widget with the tapped bean and reports 300 through callback.
 * Otherwise it adds a new widget, either by saving the bean and asking
 * Widget4DynamicWallpaperManager to add it or by showing the setup tutorial dialog. The
 * constructor properties are mutable and are read when the tap happens, not when the row is bound.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.ImageLoader
import unnamed.StringDecoder

/**
 * position holds the app widget id to replace; the default of -1 means a new widget is added
 * instead.
 */
class WidgetListAdapter(
    var position: Int = -1,
    var callback: Callback2<Int>? = null,
    var themeBean: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        // A null name falls back to decoded text, so the label is never set to null.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = item.name ?: StringDecoder.decode("")
        // No image load is started when previewUrl is null.
        item.previewUrl?.let {
            ImageLoader.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.createEventParams(
                    pageType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    eventSource = StringDecoder.decode(""),
                    buttonName = StringDecoder.decode(""),
                    data3 = themeBean?.id?.toString() ?: ""
                )
            )
            // This extra event, carrying the grid size such as "4*2" from colNum 4 and rowNum 2,
            // is sent only when neither a theme nor widget info was supplied.
            if (themeBean == null && widgetInfo == null) {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.createEventParams(
                        pageType = StringDecoder.decode(""),
                        pageName = StringDecoder.decode(""),
                        eventSource = StringDecoder.decode(""),
                        buttonName = StringDecoder.decode(""),
                        data3 = "${item.colNum}*${item.rowNum}",
                        data5 = item.code ?: ""
                    )
                )
            }
            if (position != -1) {
                // apply changes the tapped list item itself, so that bean keeps the new
                // appWidgetId afterwards.
                Widget4DynamicWallpaperManager.updateWidget(context, item.apply { appWidgetId = position })
                callback?.call(300)
            } else {
                // The event is skipped when widgetInfo is null, but the add below still runs.
                widgetInfo?.let { widgetInfo ->
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.createEventParams(
                            pageType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventSource = StringDecoder.decode(""),
                            buttonName = StringDecoder.decode(""),
                            data3 = item.code ?: "",
                            data4 = widgetInfo.subWidgets?.joinToString(StringDecoder.decode("")){
                                it.widgetCode ?: ""
                            } ?: "",
                            data5 = widgetInfo.widgetCode ?: ""
                        )
                    )
                }
                addWidgetByRom(item)
            }
        }
    }

    private fun addWidgetWithHelper(widgetBean: WidgetBean) {
        // The bean is saved before the add request is made, so it is stored by the time that
        // request starts.
        Widget4DynamicWallpaperManager.saveWidgetBean(widgetBean)
        // callback receives whatever value addWidgetByApp reports, unlike the fixed 300 sent on
        // update.
        Widget4DynamicWallpaperManager.addWidgetByApp(context) { callback?.call(it) }
    }
    
    
    private fun addWidgetByRom(widgetBean: WidgetBean){
        // Pin directly only on API 26+ and on the matched ROMs; otherwise show the setup tutorial
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Matches Huawei, Oppo, or a ROM whose name equals a decoded constant.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                addWidgetWithHelper(widgetBean)
            } else {
                showTutorialDialog()
            }
        } else {
            showTutorialDialog()
        }
    }
    private fun showTutorialDialog(){
        DialogFactory.DialogBuilder(context)
            .asCustom(ThemeSetupTutorialDialog(context))
            .show()
    }
}
