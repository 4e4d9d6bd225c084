/*
 * Bottom popup that shows the theme author's avatar and name and offers a VIP grant action.
 * setupContent fills the views from themeBean. It wires the close button to dismiss, and the grant
 * button to route an EventHelper and then dismiss.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.ActionRouter
import unnamed.ImageLoader2

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    override fun setupContent() {
        super.setupContent()
        // The author may be null, and so may each of its fields; any null value is skipped and
        // that view keeps its layout default.
        with(themeBean.author) {
            val authorUrl = this?.headUrl
            if (authorUrl != null) {
                ImageLoader2.with(mContext).load(authorUrl)
                    .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            val authorName = this?.name
            if (authorName != null) {
                findViewById<TextView>(R.id.tvAuthorName).text = authorName
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { this.dismiss() }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // Routing runs before dismiss and uses the context passed to the constructor.
            ActionRouter.route(mContext, EventHelper())
            this.dismiss()
        }
    }

}
