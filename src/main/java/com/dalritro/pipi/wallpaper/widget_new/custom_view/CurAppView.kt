/*
 * Shows the quick-start app chosen for a widget as a name and an icon, and lets the user pick a
 * different app. A tap opens an AppSelect4QuickStartDialog that is given localAppList. A pick
 * updates the labels and is reported through listener as a QuickStartAppBean. bindApp fills the
 * same tvName and ivIcon views from an existing bean. The layout is inflated at the start of init,
 * and every findViewById call here depends on that.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.PopupDialog
import unnamed.StringDecoder
import unnamed.WidgetHelper2

class CurAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Receives the app picked in the dialog. It is only called when the pick carries an icon.
     */
    interface OnAppSelectListener {
        fun onAppSelected(app: QuickStartAppBean)
    }

    var curApp: QuickStartAppBean? = null
    var listener: OnAppSelectListener? = null
    /**
     * Passed to the dialog as its list each time the dialog opens. When this is null, the dialog
     * keeps its own list.
     */
    var localAppList: ArrayList<QuickStartAppBean>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        refreshAppName()
        initClickListener()
        setupViews()
    }

    private fun initClickListener() {
        // The dialog needs an Activity, so a tap does nothing when the view was built with any
        // other context.
        setOnClickListener { v ->
            val activity = if (context is Activity) context as Activity else null
            if (activity == null) return@setOnClickListener
            this.showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        PopupDialog.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setFullScreen(false)
            .setBackPressDismiss(false)
            .setCustomDialog(
                AppSelect4QuickStartDialog(activity).also { dialog ->
                    this.localAppList?.also { dialog.curAppList = it }
                    dialog.listener = object : AppSelect4QuickStartDialog.OnAppSelectedListener {
                        override fun onItemSelected(position: Int, mToPersonBean: CustomizeQuickBean) {
                            findViewById<TextView>(R.id.tvName).text = mToPersonBean.appName ?: ""
                            // The name is shown for every pick. Setting the icon, building the
                            // bitmap and calling the listener only happen when appIcon is
                            // non-null. A null package name or app name becomes an empty string in
                            // the bean.
                            mToPersonBean.appIcon?.also { drawable ->
                                findViewById<ImageView>(R.id.ivIcon).setImageDrawable(drawable)
                                // The bean carries its icon as a bitmap, which bindApp reads back.
                                val bitmap = ConvertUtils.drawable2Bitmap(drawable)
                                val bean = QuickStartAppBean(
                                    mToPersonBean.appPackName ?: "",
                                    mToPersonBean.appName ?: "",
                                    bitmap
                                )
                                listener?.onAppSelected(bean)
                            }
                        }
                    }
                }
            ).show()
    }

    private fun refreshAppName() {
        // This runs from init, before any caller can set curApp, so the fallback text is what
        // appears at first.
        findViewById<TextView>(R.id.tvName).text = curApp?.appName ?: StringDecoder.decode("")
    }

    private fun setupViews() {

    }

    /**
     * Chooses the icon source in this order: the bean's bitmap, then resId when it is non-zero,
     * then WidgetHelper2.loadAppIcon. If loadAppIcon returns null, the previous icon stays. curApp
     * is not changed here.
     */
    fun bindApp(app: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvName).text = app.appName
        app.bitmap?.apply {
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(this)
        }?:let {
            if (app.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(app.resId)
            } else {
                WidgetHelper2.loadAppIcon(
                    context,
                    app
                )?.apply {
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(this)
                }
            }
        }
    }
}
