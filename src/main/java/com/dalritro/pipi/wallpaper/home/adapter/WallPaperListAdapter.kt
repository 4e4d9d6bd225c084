/*
 * A BaseQuickAdapter over BaseBean items that binds one grid cell layout per item and pages
 * through LoadMoreModule. The mode, two ad tags and a MiscListView are only stored here behind
 * public getters. Of these, only mode is read while binding. convert hides any item that is not a
 * WallPaperBean, then fills the picture, VIP mark and name from the bean.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import unnamed.MiscListView

/**
 * The wallpaper grid of the home tabs, searches, topics and the user's own lists: one cell a
 * wallpaper, its picture, a VIP mark and (with [includeTitle]) its name; pages load more at the end.
 */
@Suppress("UNCHECKED_CAST")
class WallPaperListAdapter(
    val activity: Activity,
    dataList: MutableList<out BaseBean>,
    private val includeTitle: Boolean = false,
    val itemType: Int = 0,
    val tabType: Int = 0,
    val showAd: Boolean = false,
) : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2, dataList as MutableList<BaseBean>),
    LoadMoreModule {

    enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }

    var mode: AdapterMode = AdapterMode.COMMON
        private set

    /** The ad placements shown above and inside the list. */
    var primaryAdTag: AdTag? = null
        private set
    var secondaryAdTag: AdTag? = null
        private set

    /** The page whose category list this grid shows (the default category's channel page). */
    var miscListView: MiscListView? = null
        private set

    fun setMiscListView(view: MiscListView) {
        miscListView = view
    }

    fun setMode(mode: AdapterMode) {
        this.mode = mode
        // notifyDataSetChanged rebinds every cell so that the name visibility follows the new
        // mode.
        notifyDataSetChanged()
    }

    fun setAdapterMode(mode: AdapterMode) = setMode(mode)

    fun setPrimaryAdTag(tag: AdTag) {
        primaryAdTag = tag
    }

    fun setSecondaryAdTag(tag: AdTag) {
        secondaryAdTag = tag
    }

    /**
     * Aliases: the free, top and plain ad setters all write primaryAdTag, so the last one called
     * wins.
     */
    fun setFreeAdId(tag: AdTag) = setPrimaryAdTag(tag)

    fun setBannerAdTag(tag: AdTag) = setSecondaryAdTag(tag)

    fun setTopAdTag(tag: AdTag) = setPrimaryAdTag(tag)

    fun setAdTag(adIdConfig: AdTag) = setPrimaryAdTag(adIdConfig)

    /**
     * The extra, banner and bottom setters likewise all write secondaryAdTag.
     */
    fun setExtraAdTag(adIdConfig: AdTag) = setSecondaryAdTag(adIdConfig)

    fun setBottomAdTag(tag: AdTag) = setSecondaryAdTag(tag)

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        val bean = item as? WallPaperBean
        // An item that is not a WallPaperBean keeps its cell, but with visibility GONE.
        holder.itemView.visibility = if (bean == null) View.GONE else View.VISIBLE
        bean ?: return
        // Picture fallback: a non-empty reSizeImg wins, otherwise the first of imgUrls, and if
        // that list is null or empty, wallpaperImg. Example: reSizeImg empty and imgUrls [a, b]
        // loads a.
        val url = bean.reSizeImg.ifEmpty { bean.imgUrls?.firstOrNull() ?: bean.wallpaperImg }
        ImageLoader2.with(activity).load(url).into(holder.getView<ImageView>(R.id.imgHomeTabListItem))
        val vipTag = holder.getView<ImageView>(R.id.imgWallpaperType)
        // Only vipFeatures 1 shows the mark and every other value hides it, so a recycled cell
        // drops a previous mark.
        if (bean.vipFeatures == 1) {
            vipTag.visibility = View.VISIBLE
            vipTag.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            vipTag.visibility = View.GONE
        }
        val name = holder.getView<TextView>(R.id.tv_wp_name)
        name.visibility = if (includeTitle || mode == AdapterMode.DECORATE) View.VISIBLE else View.GONE
        name.text = bean.wallpaperName
    }
}
