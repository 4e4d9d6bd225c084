/*
 * Binds wallpaper items into grid cells. convert passes each item to bindItemView, which tints the
 * image background by position through getItemColor. It then loads the resized image with
 * ImageLoader2 and toggles a VIP tag. It never touches a name view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class NatureWallPaperListC3Adapter(
    var activity: Activity,
    wallPaperList: ArrayList<WallPaperBean>,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c3, wallPaperList),
    LoadMoreModule, LifecycleObserver {

    private fun bindItemView(holderItem: BaseViewHolder, wpItemBean: WallPaperBean) {
        holderItem.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            .setBackgroundColor(getItemColor(holderItem.layoutPosition))
        // reSizeImg is passed as it is, with no fallback when it is null or empty.
        val requestBuilder = ImageLoader2.with(context)
            .load(wpItemBean.reSizeImg)

        val img: ImageView = holderItem.itemView.findViewById(R.id.imgHomeTabListItem)
        // 加载图片
        requestBuilder.into(img)

        val imgType = holderItem.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Only vipFeatures == 1 shows the tag. Setting GONE otherwise clears the tag from a reused
        // holder that showed it before.
        if (wpItemBean.vipFeatures == 1) {
            imgType.visibility = View.VISIBLE
            imgType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            imgType.visibility = View.GONE
        }

    }

    private fun getItemColor(position: Int): Int {
        // Cycles four colors by position, for example position 5 gives 5 % 4 = 1. Only a negative
        // position reaches else, since % keeps the sign.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * The framework calls this for each item being bound.
     */
    override fun convert(holderItem: BaseViewHolder, item: WallPaperBean) {
        bindItemView(holderItem, item)
    }
}
