/*
 * Supplies widget activities with shared extra-key constants, the fields read from those keys, and
 * the logic for the VIP badge on the add button. readExtras fills widgetTitle, text2 and category,
 * first from the launch intent in onInitData and then from each new intent in onNewIntent, so
 * subclasses see the latest values.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppSettings
import unnamed.StringDecoder

abstract class BaseWidgetActivity : BaseActivity() {

    companion object {
        @JvmField
        val extraText = StringDecoder.decode("")
        @JvmField
        val extraName = StringDecoder.decode("")
        @JvmField
        val extraTag = StringDecoder.decode("")
        @JvmField
        val extraId = StringDecoder.decode("")
        @JvmField
        val extraSize = StringDecoder.decode("")
        @JvmField
        val extraFlag = StringDecoder.decode("")
        @JvmField
        val extraSource = StringDecoder.decode("")
        @JvmField
        val extraPage = StringDecoder.decode("")
        @JvmField
        val extraIndex = StringDecoder.decode("")
    }

    var widgetTitle: String = ""
    var text2 = ""
    var category = ""

    /**
     * Used as widgetTitle when the name extra is missing; unless a subclass overrides it, the
     * title is empty.
     */
    open fun getDefaultTitle() = ""

    /**
     * setIntent is not called here, so getIntent still returns the launch intent while the fields
     * hold values from the new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent ?: return
        //阅读参数
        readExtras(intent)
    }

    fun readExtras(intent: Intent) {
        widgetTitle = intent.getStringExtra(extraName) ?: getDefaultTitle()
        text2 = intent.getStringExtra(extraText) ?: ""
        category = intent.getStringExtra(extraTag) ?: ""
    }

    //更新按钮上的vip标识
    fun updateVipIcon(bean: WidgetInfoBean, widgetBtn: AddWidgetButton) {
        // Branches are checked in order and the first match wins. With no VIP, the widget manager
        // disabled and vipStatus 0, both middle branches fail and the badge is hidden. With
        // vipStatus 1, the badge shows only while needsAdGate is false.
        if (AppSettings.hasAnyVip()) {
            //任意权益，vip标识不显示
            widgetBtn.setIconVisible(View.GONE)
        } else if (NewAppWidgetManager.isEnabled() && bean.vipStatus == 0) {
            widgetBtn.setIconVisible(View.VISIBLE)
            widgetBtn.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (bean.vipStatus == 1 && !AppSettings.needsAdGate()) {
            widgetBtn.setIconVisible(View.VISIBLE)
            widgetBtn.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            widgetBtn.setIconVisible(View.GONE)
        }
    }

    override fun onInitData() {
        super.onInitData()
        //阅读参数
        val intent = intent
        readExtras(intent)
    }

}
