/*
 * Binds theme preview items to list cells. Each previewUrl is loaded as a bitmap, and
 * widgetImageView is sized to half the screen width, with its height following the bitmap's aspect
 * ratio. The size and image are set only when the bitmap arrives. A failed load changes nothing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.ThemePreviewItem

class ThemeDownloadWidgetAdapter : BaseQuickAdapter<ThemePreviewItem, BaseViewHolder>(R.layout.item_theme_download_widget_list) {
    /**
     * Computed once on first use; for example, a 1080 px wide screen gives 540.
     */
    val imgWidget: Int by lazy { ScreenUtils.getAppScreenWidth() / 2 }

    override fun convert(holder: BaseViewHolder, item: ThemePreviewItem) {
        ImageLoader2.with(context).asBitmap().load(item.previewUrl)
            .into(object : ResourceTargetBase<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    // The view is looked up inside the callback, because the size can be known
                    // only once the bitmap is decoded.
                    val widgetImageView = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    val height = bitmap.height
                    val width = bitmap.width
                    // Integer math keeps the aspect ratio, truncating: a 400×200 bitmap at width
                    // 540 gives 540*200/400 = 270. A width of 0 would throw ArithmeticException.
                    val imgHeight = this@ThemeDownloadWidgetAdapter.imgWidget * height / width
                    val para = widgetImageView.layoutParams
                    para.height = imgHeight
                    para.width = this@ThemeDownloadWidgetAdapter.imgWidget
                    widgetImageView.layoutParams = para
                    widgetImageView.setImageBitmap(bitmap)
                }

                // Nothing is done on failure, so the view keeps whatever size and image it already
                // had.
                override fun onLoadFailed(errorDrawable: Drawable?) {

                }
            })
    }


}
