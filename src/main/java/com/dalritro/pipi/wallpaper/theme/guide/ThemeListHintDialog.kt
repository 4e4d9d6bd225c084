/*
 * Shows a full-screen preview card for one `ThemeBean` and sends the user to that theme's detail
 * screen. `onCreate` first fills the card from `item`: cover, author avatar, title, author name,
 * usage text and VIP badge. It then sets up two click targets and tells `ThemeHintHelper` that the
 * guide was shown. A tap on the theme container starts `ThemeDetailAct` with the item's id and
 * then dismisses the popup. A tap on the outer layout only dismisses it. `onDestroy` sends a
 * tracking event before the base class tears the popup down.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.ThemeHintHelper

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        populateViews()
        setupClickListeners()
        ThemeHintHelper.onThemeListGuideShown()
    }

    override fun onDestroy() {
        // The event is sent before `super.onDestroy()`, so it goes out while the popup still
        // exists.
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onDestroy()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_list_hint_guide
    }

    private fun populateViews() {
        ImageLoader2.with(context)
            .load(item.coverImg)
            .into(findViewById<ImageView>(R.id.imgCover))

        // The avatar loads only when both `author` and `headUrl` are non-null. The placeholder
        // only applies to that load.
        item.author?.headUrl?.let { headUrl ->
            (ImageLoader2.with(context).load(headUrl).placeholder(R.drawable.place_holder_c12))
                .into(findViewById<CircleImageView>(R.id.imgAuthor))
        }

        // A null title, author name or usage string is shown as empty text.
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""

        // Only `vipFeatures == 1` shows the badge. A null or any other value sets it to `GONE`,
        // which also frees its space in the layout.
        if (item.vipFeatures == 1) {
            findViewById<android.widget.ImageView>(R.id.vipLogo).visibility = android.view.View.VISIBLE
        } else {
            findViewById<android.widget.ImageView>(R.id.vipLogo).visibility = android.view.View.GONE
        }
    }

    private fun setupClickListeners() {
        val dialogLayout = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.dialogLayout)
        // Sends an event with an empty event value once per `onCreate`, before the clicks are set
        // up.
        trackEvent("", StringDecoder.decode(""))
        // A tap on the outer layout closes the guide without opening anything.
        dialogLayout.setOnClickListener { view ->
            onDialogLayoutClick(view)
        }

        val themeContainer = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.themeContainer)
        themeContainer.setOnClickListener { view ->
            onThemeContainerClick(view)
        }
    }

    private fun onThemeContainerClick(view: View) {
        // The tracking event is sent before the detail screen starts.
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))

        val intent = android.content.Intent(mContext, com.dalritro.pipi.wallpaper.theme.ThemeDetailAct::class.java)
        // The theme id is passed as a string under the extra key that `ThemeDetailAct` defines.
        intent.putExtra(com.dalritro.pipi.wallpaper.theme.ThemeDetailAct.themeExtraKey, item.id.toString())
        mContext.startActivity(intent)
        // Dismisses the popup only after the detail activity has been started.
        dismiss()
    }

    private fun onDialogLayoutClick(view: View) {
        dismiss()
    }

    /**
     * Sends the two fixed parameter fields together with the event value and remark given by each
     * caller.
     */
    private fun trackEvent(eventVal: String, remark: String) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventVal,
                remark
            )
        )
    }
}
