/*
 * Shows the list of customizable shortcuts, where each row pairs an original app with a
 * replacement name and icon. convert first resets the row to its defaults, then fills it from the
 * bean, then sets the click handlers. Tapping the original icon opens
 * CustomizeQuickAppChooseDlalog, tapping the replacement icon requests a permission and then picks
 * an image, and tapping the name opens EditAppNameDialog. Results come back through the dialog
 * callbacks and the picker callback, and each change is reported to eventListener by position.
 * setActivity must be called before any click, because every handler uses activity!!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import java.util.ArrayList
import unnamed.AdapterEventListener
import unnamed.AppStorage
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.MakeRouter
import unnamed.PermissionHelper3
import unnamed.StringDecoder
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.enums.PopupAnimation

class CustomizeQuickIconAdapter(
    val eventListener: AdapterEventListener
) : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list), EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.OnAppSelectedListener {

    /**
     * Stays null until setActivity is called; the click handlers dereference it with !!, so a
     * click before that call throws.
     */
    private var activity: Activity? = null

    override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        bindIcons(holder, bean)
        bindClickListeners(holder, bean)
    }

    /**
     * Every row starts from the placeholder icons and a hidden clear button, and only what the
     * bean provides replaces them, so a reused holder does not show another row's icons.
     */
    private fun bindIcons(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        val ivThemeIcon = holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
        val ivOriginalIcon = holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
        val clearIv = holder.itemView.findViewById<ImageView>(R.id.originalAppClear)
        ivThemeIcon.setImageResource(R.mipmap.customize_quick_original_app_icon)
        ivOriginalIcon.setImageResource(R.mipmap.customize_quick_original_app_icon)
        clearIv.visibility = View.GONE

        bean.themeAppIcon?.let {
            ivThemeIcon.setImageBitmap(it)
        }

        // The name is appended with an underline and the span is set on the themeAppName view;
        // when the name is empty, that view's text is left as it was.
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName)).
                append(bean.themeAppName).setUnderline().create()

        }

        bean.appIcon?.let {
            ivOriginalIcon.setImageDrawable(it)
        }

        if (!TextUtils.isEmpty(bean.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = bean.appName
        }

        // The clear button appears only on rows that have an original app, meaning a non-empty
        // package name.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            clearIv.visibility = View.VISIBLE
        }

    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // Only rows without a chosen app open the chooser; on rows that have one the listener is
        // removed, so a reused holder cannot keep an old listener.
        if (TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener(View.OnClickListener {

                // Collects the package names already used by rows, skipping empty ones. For
                // example, rows with packages a and b plus one empty row give [a, b], which is
                // passed to the dialog together with this row's position.
                val appList = ArrayList<String>()
                for (bean in data) {
                    if (!TextUtils.isEmpty(bean.appPackName)) {
                        appList.add(bean.appPackName!!)
                    }
                }
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The dialog receives this adapter as its listener, so the chosen app returns
                // through onAppSelected.
                DialogFactory.DialogBuilder(activity!!)
                    .setCancelable(false).setDismissOnTouchOutside(true).setAnimation(PopupAnimation.NoAnimation)
                    .setContent(CustomizeQuickAppChooseDlalog(activity!!, holder.layoutPosition, appList,this))
                    .show()
            })
        } else {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener(null)
        }

        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener(View.OnClickListener {
            // The replacement icon can only be edited once an original app is chosen; otherwise a
            // short toast is shown and nothing else happens.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@OnClickListener
            }
            // position is taken at click time, the picked image arrives later
            val position = holder.layoutPosition
            // The image picker opens only from onGranted; if permission is denied, nothing
            // happens.
            PermissionHelper3.requestPermission(activity!!, object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {

                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildEventParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )

                    MakeRouter.pickImages(activity!!, object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(list: ArrayList<LocalMedia>?) {
                            // Uses the position captured at click time, not the holder's current
                            // position.
                            val item = getItem(position)
                            val localMedia = list!!
                            // Decodes the first picked image from its availablePath with a 16dp
                            // size converted to pixels, stores it on the bean, and then reports
                            // the update.
                            item.themeAppIcon = AppStorage.decodeScaledBitmap(
                                localMedia[0].availablePath,
                                ConvertUtils.dp2px(16f)
                            )
                            eventListener.onItemUpdated(position, item)
                        }
                        // Cancelling the picker leaves the bean unchanged.
                        override fun onCancel() {
                        }
                    })

                }

                override fun onDenied() {
                }
            })
        })
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener(View.OnClickListener {
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@OnClickListener
            }
            // Passes the current name and the row position; the edited name comes back through
            // onAppNameChanged.
            DialogFactory.DialogBuilder(activity!!)
                .setCancelable(false)
                .setContent(EditAppNameDialog(activity!!, holder.layoutPosition, bean.themeAppName, this))
                .show()
        })
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener(View.OnClickListener {

            // Clearing is left entirely to eventListener; the adapter changes no data here.
            eventListener.onOriginalAppClear(holder.layoutPosition)
        })
    }

    /**
     * Sets the new name on the bean at that position and then reports it; the row is not refreshed
     * here.
     */
    override fun onAppNameChanged(position: Int, name: String) {
        val item = getItem(position)
        item.themeAppName = name
        eventListener.onItemUpdated(position, item)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Forwards the bean from the chooser unchanged; the entry at that position in this adapter's
     * list is not replaced here.
     */
    override fun onAppSelected(position: Int, bean: CustomizeQuickBean) {
        eventListener.onItemUpdated(position, bean)
    }
}
