/*
 * Renders the rows of a scrolling picture widget into bitmaps, for both a live view and
 * RemoteViews. createPhotoBitmap inflates an image-strip layout and fills its numbered ImageViews
 * from one photo group. If the group is missing or empty it falls back to createDefaultBitmap's
 * bundled images. Either way the strip is drawn into a bitmap 883dp wide. updatePhoto and
 * updateRemotePhoto place that bitmap in ivTop for group 0 and in ivBottom for any other group.
 * Background colour, alpha and border updates are handed to helper objects, and the class keeps no
 * state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPx
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundColorUpdater
import unnamed.BorderHelper
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

/**
 * 图片滚动小组件 - 视图逻辑类
 */
class PictureScrollViewLogic {
    
    /**
     * 创建默认图片的Bitmap
     */
    private fun createDefaultBitmap(context: Context, type: Int): Bitmap {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the root's XML layout params are not applied; the view
        // only exists to be drawn into a bitmap.
        val layout = layoutInflater.inflate(R.layout.view_widget_picture_scroll_42_image, null)

        // 类型0使用第一套默认图片，其余类型使用第二套
        val imageList = when (type) {
            // Type 0 uses a set of five images; every other type, including a negative one, uses a
            // set of six.
            0 -> {
                listOf(
                    R.mipmap.img_widget_picture_scroll_42_default_1,
                    R.mipmap.img_widget_picture_scroll_42_default_2,
                    R.mipmap.img_widget_picture_scroll_42_default_3,
                    R.mipmap.img_widget_picture_scroll_42_default_4,
                    R.mipmap.img_widget_picture_scroll_42_default_5
                )
            }
            
            else -> {
                listOf(
                    R.mipmap.img_widget_picture_scroll_42_default_6,
                    R.mipmap.img_widget_picture_scroll_42_default_7,
                    R.mipmap.img_widget_picture_scroll_42_default_8,
                    R.mipmap.img_widget_picture_scroll_42_default_9,
                    R.mipmap.img_widget_picture_scroll_42_default_10,
                    R.mipmap.img_widget_picture_scroll_42_default_11
                )
            }
        }

        var index = 0
        // Tries slots 1 to 10 (11 is excluded). Each id is looked up by name from the decoded
        // prefix plus i, and a slot whose ImageView is not found is skipped without using up an
        // image.
        for (i in 1..< 11) {
            val id = context.resources.getIdentifier(StringDecoder.decode("") + i, StringDecoder.decode(""), context.packageName)
            val imageView = layout.findViewById<ImageView>(id)
            if (imageView != null) {
                // 图片用完后从头循环
                if (index >= imageList.size) {
                    // Images repeat once the list runs out; for example, type 0 across ten slots
                    // shows images 1–5 twice.
                    index = 0
                }
                imageView.setImageResource(imageList[index++])
            }
        }
        // Drawn at 883dp wide and at the height of the pipi_dp_62 dimension.
        return WidgetHelper2.createViewBitmap(layout, SizeUtils.dp2px(883f), getDimenPx(context, R.dimen.pipi_dp_62))
    }
    
    /**
     * 创建图片的Bitmap
     */
    private fun createPhotoBitmap(context: Context, setting: PictureAlbumConfig, group: Int): Bitmap {
        if (group < 0 || group >= setting.photos.photos.size) {
            // An out-of-range group is passed on as the default type, so group 0 gets the first
            // default set and any other group the second.
            return createDefaultBitmap(context, group)
        }
        
        val photoGroup = setting.photos.photos[group].photos.toMutableList()
        // maxNum sets how many numbered slots are tried; a value below 1 leaves the loop empty.
        val maxCount = setting.photos.photos[group].maxNum
        if (photoGroup.isEmpty()) {
            // 如果图片组为空，使用默认图片
            return createDefaultBitmap(context, group)
        }

        val layoutInflater = LayoutInflater.from(context)
        val layout = layoutInflater.inflate(R.layout.view_widget_picture_scroll_42_image, null)

        var index = 0
        // Example: three photos A, B, C with maxNum 7 fill the slots A B C A B C A.
        for (i in 1..maxCount) {
            val id = context.resources.getIdentifier(StringDecoder.decode("") + i, StringDecoder.decode(""), context.packageName)
            val imageView = layout.findViewById<ImageView>(id)
            if (imageView != null) {
                // 图片用完后从头循环
                if (index >= photoGroup.size) {
                    index = 0
                }
                WidgetHelper2.loadImage(photoGroup[index++].fileUrl, imageView)
            }
        }

        return WidgetHelper2.createViewBitmap(layout, SizeUtils.dp2px(883f), getDimenPx(context, R.dimen.pipi_dp_62))
    }    
    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(layout: View, context: WidgetConfig2, choose: BackgroundColorChoose) {
        // The colour is applied with the layout's own Context; the WidgetConfig2 argument is not
        // passed on here.
        val bg = layout.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        val mContext = layout.context
        BackgroundColorUpdater.applyBackgroundColor(mContext, bg, choose) {
            // 默认背景
            bg.setImageResource(android.R.color.black)
        }
    }
    
    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(layout: View, alpha: Int) {
        val bg = layout.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        // Sets the alpha on the same bg ImageView that updateBackgroundColor paints.
        ImageAlphaUtil.applyAlpha(bg, alpha)
    }
    /**
     * 更新边框
     */
    fun updateBorder(layout: View, context: WidgetConfig2, choose: PictureAlbumConfig) {
        val borderImage = layout.findViewById<ImageView>(R.id.ivBorder)
        
        // BorderHelper chooses the border from the configured border name and the WidgetConfig2.
        BorderHelper.applyBorder(borderImage, context, choose.border.borderBean.borderName)
    }
    
    
    /**
     * 更新图片组
     */
    fun updatePhoto(layout: View, setting: PictureAlbumConfig, group: Int) {
        val context = layout.context
        val bitmap = createPhotoBitmap(context, setting, group)
        
        // 根据索引获取对应的ImageView
        val imageView = when (group) {
            // Group 0 goes to the top row; every other value, negative ones included, goes to the
            // bottom row.
            0 -> layout.findViewById<ImageView>(R.id.ivTop)
            else -> layout.findViewById<ImageView>(R.id.ivBottom)
        }
        
        imageView.setImageBitmap(bitmap)
    }
    
    /**
     * 更新远程边框
     */
    fun updateRemoteBorder(views: RemoteViews, remoteContext: Context, context: WidgetConfig2, setting: PictureAlbumConfig) {
        val resId = BorderHelper.getBorderResId(remoteContext, setting.border.borderBean.borderName)
        val view = LayoutInflater.from(remoteContext).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        val bg = view.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        // -1 is treated as "no border resource", in which case bg keeps whatever the layout
        // defines.
        if (resId != -1) {
            bg.setImageResource(resId)
        }
        // The template view is drawn with WidgetConfig2's sizing and sent to ivBorder as a bitmap,
        // because RemoteViews can only take data such as bitmaps, not live views.
        views.setImageViewBitmap(R.id.ivBorder, WidgetHelper2.createWidgetBitmap(view, context))
    }
    
    /**
     * 更新远程图片组
     */
    fun updateRemotePhoto(views: RemoteViews, remoteContext: Context, setting: PictureAlbumConfig, group: Int) {
        // Uses the same bitmap path as updatePhoto, but resources come from remoteContext and the
        // result goes through RemoteViews.
        val bitmap = createPhotoBitmap(remoteContext, setting, group)
        val viewId = if (group == 0) R.id.ivTop else R.id.ivBottom
        views.setImageViewBitmap(viewId, bitmap)
    }
}
