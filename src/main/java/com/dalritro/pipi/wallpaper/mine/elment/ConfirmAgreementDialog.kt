/*
 * A centred popup shows agreement text built around the app name. Tapping agree calls the callback
 * with 200 and then dismisses; cancel only dismisses. Maximum and popup widths are both the screen
 * width minus 48dp. View lookups are cached in viewCache.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Consumer2
import unnamed.StringDecoder

class ConfirmAgreementDialog(context: Context, private var callBack: Consumer2<Int>) :
    BaseCenterPopupView(context) {
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun setupViews() {
        super.setupViews()
        (findViewCached(R.id.tv1) as TextView).text =
            StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode(
                ""
            )
        (findViewCached(R.id.tvAgree) as TextView).setOnClickListener(View.OnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            callBack.call(200)
            dismiss()
        })
        (findViewCached(R.id.tvCancel) as TextView).setOnClickListener(View.OnClickListener { dismiss() })
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    fun getCustomCallBack(): Consumer2<Int> {
        return callBack
    }

    /**
     * The click listener reads this field when clicked, so a replacement applies to later taps.
     */
    fun setCustomCallBack(callBack: Consumer2<Int>) {
        this.callBack = callBack
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only found views are cached, so a missing id is searched again on every call.
     */
    fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: let {
            val view: View? = findViewById<View?>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
            view
        }
    }
}
