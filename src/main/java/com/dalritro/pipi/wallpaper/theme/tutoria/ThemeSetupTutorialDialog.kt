/*
 * Shows a centered popup whose close icon only dismisses it, while its confirm button dismisses it
 * and then passes the context to Navigator.navigate. Views are looked up through a per-instance
 * cache that fills on demand.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Navigator

/**
 * 主题设置引导弹框（点击关闭或确认后消失）
 */
class ThemeSetupTutorialDialog(var mContext: Context) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial

    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun onCreate() {
        super.onCreate()

        (findCachedViewById(R.id.imgClose) as ImageView).setOnClickListener {
            onCloseClick()
        }

        (findCachedViewById(R.id.tvConfirm) as TextView).setOnClickListener {
            onConfirmClick()
        }
    }

    private fun onCloseClick() {
        this.dismiss()
    }

    private fun onConfirmClick() {
        // Dismissal runs before navigation, so the popup is already closing when
        // Navigator.navigate gets the context.
        this.dismiss()
        Navigator.navigate(mContext)
    }

    /**
     * Maps view ids to views found by findCachedViewById; only clearFindViewByIdCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    // 只缓存找到的 View，找不到时下次重新查找
    override fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
