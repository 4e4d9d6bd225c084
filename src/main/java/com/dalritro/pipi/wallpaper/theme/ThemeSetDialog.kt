/*
 * A bottom popup offering a theme's set-wallpaper, set-icon and set-widget actions, where every
 * tap and every show logs an analytics event tagged with the theme's id. onCreate runs initData,
 * initView, initListener and initObserver in that order, and only initListener does real work,
 * binding the close, wallpaper, icon and widget views. Results go back through customCallBack: 100
 * when the wallpaper button is tapped, and 0 from onDismiss. The icon and widget buttons each open
 * a fresh ThemeSetIconAndWidgetDialog, on its first or second tab.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.Executable
import unnamed.StringDecoder

class ThemeSetDialog(
        var mContext: AppCompatActivity,
        var themeBean: ThemeBean,
        var customCallBack: Callback2<Int>,
) : BaseBottomPopupView(mContext), Executable {

    /**
     * 埋点 展示设数弹窗
     */
    override fun onShow() {
        super.onShow()
        // Logs the show event on every display, with setid set to themeBean.id as text.
        EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildContent(
                        topicname = StringDecoder.decode(""),
                        itemname = StringDecoder.decode(""),
                        contentname = StringDecoder.decode(""),
                        setid = themeBean.id.toString()
                )
        )
    }

    /**
     * 更数设数按玩 变灰 禁用设数
     */
    fun updateSetWallpaperButton(disable: Boolean) {
        // Only true changes anything: passing false leaves the button as it is and does not
        // re-enable it.
        if (disable) {
            // The safe call skips the whole restyle if the lookup returns null.
            findViewById<TextView>(R.id.tvSetWallpaper)
                ?.let {
                    it.isClickable = false
                    it.text = StringDecoder.decode("")
                    it.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
        }
    }

    override fun initObserver() {

    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismiss, so the caller receives 0 even after an earlier 100 from the
        // wallpaper button.
        customCallBack.call(0)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            //  埋点 关闭 按玩
            EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildContent(
                            topicname = StringDecoder.decode(""),
                            itemname = StringDecoder.decode(""),
                            button = StringDecoder.decode(""),
                            contentname = StringDecoder.decode(""),
                            setid = themeBean.id.toString()
                    )
            )
            // Dismissing leads to onDismiss, which reports 0 to customCallBack.
            dismiss()
        }
        //  设数玩绉
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            // 埋点 设数玩绉
            EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildContent(
                            topicname = StringDecoder.decode(""),
                            itemname = StringDecoder.decode(""),
                            button = StringDecoder.decode(""),
                            contentname = StringDecoder.decode(""),
                            setid = themeBean.id.toString()
                    )
            )
            // Reports 100 without dismissing, so the popup stays open until the caller or the user
            // closes it.
            customCallBack.call(100)
        }
        //  设数图标
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {
            // 埋点 设数图标
            EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildContent(
                            topicname = StringDecoder.decode(""),
                            itemname = StringDecoder.decode(""),
                            button = StringDecoder.decode(""),
                            contentname = StringDecoder.decode(""),
                            setid = themeBean.id.toString()
                    )
            )
            // Builds a new dialog on each tap with the default selPos of 0, which opens the icon
            // tab.
            DialogFactory.DialogBuilder(mContext)
                    .destroyOnDismiss(true)
                    .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean))
                    .show()
        }
        //  设数小部件
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            // 埋点 设数小部件
            EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildContent(
                            topicname = StringDecoder.decode(""),
                            itemname = StringDecoder.decode(""),
                            button = StringDecoder.decode(""),
                            contentname = StringDecoder.decode(""),
                            setid = themeBean.id.toString()
                    )
            )
            // Passes selPos 1, so the same dialog opens on the widget tab.
            DialogFactory.DialogBuilder(mContext)
                    .destroyOnDismiss(true)
                    .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean, 1))
                    .show()
        }
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    /**
     * Order matters for subclasses of this pattern: data first, then views, then listeners that
     * may touch those views.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        initObserver()
    }
}
