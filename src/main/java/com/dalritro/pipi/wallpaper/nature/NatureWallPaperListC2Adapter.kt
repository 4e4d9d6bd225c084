/*
 * Fills each grid cell of a wallpaper list from one WallPaperBean. convert is the BaseQuickAdapter
 * hook for each item and hands the work to bindItemView. bindItemView tints the image background
 * through getItemColor, loads a picture through ImageLoader2 and shows or hides a VIP tag. It
 * writes the wallpaper name only when both a login check and a configuration check pass.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class NatureWallPaperListC2Adapter(
    var activity: Activity,
    wallPaperList: ArrayList<WallPaperBean>,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2, wallPaperList),
    LoadMoreModule, LifecycleObserver {

    private fun bindItemView(holderItem: BaseViewHolder, wpItemBean: WallPaperBean) {
        // The tint follows the holder's layout position, so neighbouring cells differ; for
        // example, position 6 gives 6 % 4 = 2 and takes the third color.
        holderItem.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            .setBackgroundColor(getItemColor(holderItem.layoutPosition))

        // Fall back to the first image url when there is no resized image
        val iconUrl =
            if (wpItemBean.reSizeImg.isNullOrEmpty()) wpItemBean.imgUrls?.firstOrNull() ?: ""
            else wpItemBean.reSizeImg

        val requestBuilder = ImageLoader2.with(context)
            .load(iconUrl)

        val img: ImageView = holderItem.itemView.findViewById(R.id.imgHomeTabListItem)
        // 加载图片
        requestBuilder.into(img)


        val imgType = holderItem.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Only the exact value 1 shows the tag. The GONE branch is needed because holders are
        // reused, and a cell that once showed the tag would otherwise keep it.
        if (wpItemBean.vipFeatures == 1) {
            imgType.visibility = View.VISIBLE
            imgType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            imgType.visibility = View.GONE
        }

        // The name is written only when the user is logged in and the analytics value equals the
        // decoded constant.
        if (AppSettings.isLoggedIn()) {
            if (AnalyticsConfig.currentValue() == StringDecoder.decode("")) {
                holderItem.itemView.findViewById<TextView>(R.id.tv_wp_name).text =
                    wpItemBean.wallpaperName
            }
        }
    }

    private fun getItemColor(position: Int): Int {
        // Positions cycle through four colors. The else branch is reached only by negative
        // positions, because Kotlin's % keeps the sign (-1 % 4 = -1).
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * Called for every item the list binds.
     */
    override fun convert(holderItem: BaseViewHolder, item: WallPaperBean) {
        bindItemView(holderItem, item)
    }
}
