/*
 * Binds a mixed list of wallpaper beans into grid items and opens the matching preview screen when
 * an item is clicked. For each item, convert loads the preview image and plays the list effect. It
 * then shows either a VIP tag or a type icon, and may load an ad into the item's ad slot. Ads are
 * loaded only when the activity field is set. On a click, openPreview reports the event. For
 * gravity and landing items it gathers every bean of the same type from the adapter data and
 * passes that sublist, with the clicked item's index in it, so the preview can page through its
 * siblings.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper.ListAdType
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdContainerHelper
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.EventTracker
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

/**
 * 互动壁纸精选类型列表适配器
 */
class InteractSelectionListAdapter(
    var activity:Activity? = null
) : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, b: BaseBean) {
        //加载图片
        val previewImageUrl = getPreviewImageUrl(b)
        // Unknown bean types map to an empty URL, so they skip image loading.
        if (previewImageUrl != null && !TextUtils.isEmpty(previewImageUrl)) {
            val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
            ImageLoader2.with(context)
                .load(previewImageUrl)
                .into(imgPreView)
        }
        //显示动效
        val lottieAnimView = holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView)
        ListShowEffectHelper.showEffect(lottieAnimView, b)
        // VIP类型
        bindTypeIcon(holder, b)
        //广告相关
        bindAdView(b, holder)
    }

    /**
     * 获取预览图URL
     */
    private fun getPreviewImageUrl(b: BaseBean): String? {
        return when(b) {
            is WallPaperBean -> b.reSizeImg
            is GravityBean -> b.previewImage
            is LandingBean -> b.previewImage
            is MagicBean -> b.previewImage
            else -> ""
        }
    }

    /**
     * 获取壁纸类型标识
     */
    private fun getWallpaperTypeIcon(b: BaseBean): Int {
        return when(b) {
            is GravityBean -> R.mipmap.icon_wallpaper_type_3d
            is LandingBean -> R.mipmap.icon_wallpaper_type_landing
            is MagicBean -> R.mipmap.icon_wallpaper_type_magic
            else -> -1
        }
    }

    private fun bindTypeIcon(holder: BaseViewHolder, b: BaseBean) {
        val imgWallpaperType = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val imgVipTag = holder.itemView.findViewById<ImageView>(R.id.imgVipTag)
        // Both icons are hidden first because holders are recycled, so a previous item's icon
        // would otherwise stay visible.
        imgWallpaperType.visibility = View.GONE
        imgVipTag.visibility = View.GONE
        // The VIP flag wins over the type icon: a GravityBean with execVipFeatures 1 shows only
        // the VIP tag, not the 3D icon.
        if (b.execVipFeatures == 1) {
            imgVipTag.visibility = View.VISIBLE
        } else {
            val wallpaperTypeIcon = getWallpaperTypeIcon(b)
            // -1 is the value getWallpaperTypeIcon returns for types with no icon, such as
            // WallPaperBean.
            if (wallpaperTypeIcon != -1) {
                imgWallpaperType.visibility = View.VISIBLE
                imgWallpaperType.setImageResource(wallpaperTypeIcon)
            }
        }
    }

    // 未找到时返回0
    fun <T> indexOfBean(bean: T, collection: ArrayList<T>): Int {
        var index = 0
        for (i in 0 until collection.size) {
            if (collection[i] == bean) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * 收集Bean
     */
    inline fun <reified T> collectBeans(): ArrayList<T> {
        val list = ArrayList<T>()
        // Filters the current adapter data by runtime type, which the reified T allows inside this
        // inline function. Order is kept, so indices follow the on-screen order among items of the
        // same type.
        data.forEach {
            if (it is T) {
                list.add(it)
            }
        }
        return list
    }

    private fun bindAdView(b: BaseBean, holder: BaseViewHolder) {
        when(b.coverAdType) {
            ListAdType.NULL -> {
                holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
            }
            else -> {
                activity?.let { act ->
                    holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
                    // Clears the slot so a recycled holder does not keep the ad view from its
                    // earlier position.
                    holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
                    // Only FIXED_AD and N21_AD map to an ad tag; any other non-NULL type leaves a
                    // visible, empty slot and loads nothing.
                    val tag = when(b.coverAdType) {
                        ListAdType.FIXED_AD -> AdTag.AD_33037
                        ListAdType.N21_AD -> AdTag.AD_33038
                        else -> null
                    }
                    tag?.let {
                        // The layout position at bind time is stored as the controller's tag, so
                        // the load callback can tell whether the holder still shows the same item.
                        AdShowController.Builder(it)
                            .withTag(holder.layoutPosition)
                            .withAdContainer(AdContainerHelper.toAdContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                            .withListener(object : AdListener6() {
                                override fun onAdLoaded(v: AdShowController) {
                                    val p = holder.layoutPosition
                                    // Loading is asynchronous, and the holder may be rebound
                                    // before it finishes. If the item was bound at 4 and reused
                                    // for 12, then 12 != 4 and the ad is not shown in the wrong
                                    // item.
                                    val ok = when(p) {
                                        (v.tag as? Int) -> {
                                            true
                                        }
                                        else -> false
                                    }
                                    if (ok) {
                                        v.showAd(act)
                                    }
                                }
                            })
                            .build().loadAd(act)
                    }
                }
            }
        }
    }

    fun openPreview(pos: Int) {
        val b = data[pos]
        val execId = b.execId
        var execIdInt: Int = -1
        try {
            // A non-numeric execId leaves photoId at -1 in the reported event.
            execIdInt = execId.toInt()
        }catch (e: Exception) {

        }
        // 上报点击事件
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), photoId = execIdInt))
        // Beans of any other type, such as WallPaperBean, only report the event and open nothing.
        when(b) {
            is GravityBean -> {
                // With data [Gravity A, Landing B, Gravity C], clicking C gives d = [A, C] and
                // pageId 1.
                val d = collectBeans<GravityBean>()
                val pageId = indexOfBean(b, d)
                GravityPreviewActivity.launch(context,
                    GravityBeanList().also {
                        it.position = pageId
                        it.listData = d
                    }, PageTag.INTERACT_SELECTION)
            }
            is LandingBean -> {
                val d = collectBeans<LandingBean>()
                val pageId = indexOfBean(b, d)
                LandingPreviewActivity.launch(context,
                    LandingBeanList().also {
                        it.position = pageId
                        it.listData = d
                    }, pageTag = PageTag.INTERACT_SELECTION)
            }
            is MagicBean -> {
                // The magic preview receives only the clicked bean, not a list.
                MagicPreviewActicity
                    .launch(context, b, pageTag = PageTag.INTERACT_SELECTION)
            }
        }
    }
}
