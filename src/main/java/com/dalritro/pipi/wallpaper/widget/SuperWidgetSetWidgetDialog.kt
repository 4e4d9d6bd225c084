/*
 * Shows a bottom popup that lists one WidgetInfoBean's sub-widgets and links to a guide, and
 * tracks events when it opens, closes and when the guide is tapped. The adapter is built from the
 * bean at construction, and initView fills it with each sub-widget converted by toWidgetBean.
 * onCreate runs initData before initView, so the open event is tracked before any view is bound.
 * Every tracked event sends the bean's widgetCode as rid, or an empty string when that code is
 * null.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.EventTracker
import unnamed.Executable
import unnamed.Navigator
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(context: Context, val widgetInfoBean: WidgetInfoBean) : BaseBottomPopupView(context), Executable {

    val adapter: WidgetListAdapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set_widget

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initEvent()
        afterInit()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), rid = widgetInfoBean.widgetCode ?: ""))
            dismiss()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), rid = widgetInfoBean.widgetCode ?: ""))
            // The popup is not dismissed here, so it stays open under the guide.
            Navigator.openGuide(context)
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvWidget).layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
        // When subWidgets is null, the adapter gets an empty list and the RecyclerView shows no
        // rows.
        adapter.setList(widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: ArrayList())
        // Replaces the guide text with a single underlined span.
        SpanUtils.with(findViewById<TextView>(R.id.tvGuide)).append(StringDecoder.decode(""))
            .setUnderline().create()
    }

    override fun initData() {
        // keyword joins every sub-widget's code, with null codes turned into empty strings. A null
        // subWidgets list gives an empty keyword.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), keyword = widgetInfoBean.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "", rid = widgetInfoBean.widgetCode ?: ""))

    }

    override fun afterInit() {

    }
}
