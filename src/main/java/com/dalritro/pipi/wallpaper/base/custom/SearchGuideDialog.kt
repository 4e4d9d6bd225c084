/*
 * A bottom popup that points the user to search. It takes its layout from getImplLayoutId and
 * wires its two buttons in onCreate. It records a tracking event when shown and on each button
 * tap. The close button records its event and dismisses. The go-search button records its event,
 * opens SearchActivity and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity

import unnamed.EventTracker
import unnamed.StringDecoder

class SearchGuideDialog(var mContext: Context): BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //埋点：点击关闭按钮
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            //埋点：点击去搜索按钮
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The constructor's context launches SearchActivity with no extra intent flags, so it
            // needs to be a context that can start an activity that way.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    /**
     * The display event is recorded after the base class's show handling has run.
     */
    override fun onShow() {
        super.onShow()
        //埋点：弹窗展示
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }
}
