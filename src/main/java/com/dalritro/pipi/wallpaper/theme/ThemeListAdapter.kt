/*
 * Binds a mixed RecyclerView list of themes and feed ads. Type 0 rows show a theme's cover, author
 * avatar, title, author name, usage text and VIP badge. Types 1 and 2 share one ad layout and
 * differ only in the ad tag that loadAd picks. convert dispatches on itemType. loadAd clears the
 * row's ad container, builds an AdShowController tagged with the row's bean and loads it against
 * the top activity. When that ad closes or is dismissed, the listener finds the bean in data and
 * removes its row, which shifts the positions of later rows.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AdListener6
import unnamed.AdLoader
import unnamed.AdRecorder
import unnamed.AdShowController
import unnamed.CustomStyleBannerAd
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Describe. 主题列表Adapter
 **/
class ThemeListAdapter :
    BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Read once on first use and kept for the adapter's lifetime. If it is null then, it stays
     * null and every ad row stays empty.
     */
    private val topActivity: Activity? by lazy { ActivityUtils.getTopActivity() }

    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2, R.layout.item_theme_list_for_ad)
    }

    /**
     * 构建广告加载器
     */
    private fun buildAdLoader(rootContainer: ViewGroup): AdLoader {
        // The factory builds a CustomStyleBannerAd only for type 51 and returns null for any other
        // type. The loader is then attached to the given container.
        return AdLoader().apply {
            setAdFactory { type, context, parent, content ->
                when (type) {
                    51 -> CustomStyleBannerAd(context, parent)
                    else -> null
                }
            }
            attachTo(rootContainer)
        }
    }

    /**
     * 移除指定位置的广告条目
     */
    private fun removeItem(position: Int) {
        // The position must be a valid index. A -1 from indexOf makes removeAt throw, and the ad
        // listeners catch that.
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * 加载信息流广告
     * @param adType 广告类型
     * @param holder 放置信息流广告的条目
     * @param item 广告条目，关闭时按它找到当前位置
     */
    private fun loadAd(adType: Int, holder: BaseViewHolder, item: ThemeBean) {
        // Clearing comes first so that a recycled holder never keeps a previous row's ad, even
        // when loading stops at the null-activity check.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        if (topActivity == null) {
            return
        }
        // Type 1 maps to AD_33029 and type 2 to AD_33022. Any other value gives null, and nothing
        // is loaded.
        val adTag = when (adType) {
            1 -> {
                AdTag.AD_33029
            }

            2 -> {
                AdTag.AD_33022
            }

            else -> null
        }
        adTag?.let {
            // Tagging the controller with the bean rather than the adapter position lets the close
            // callbacks find the row's current index after earlier rows have been removed.
            val controller = AdShowController.Builder(adTag)
                .withTag(item)
                .withAdContainer(AdRecorder.recordView(holder.itemView.findViewById(R.id.flAd)))
                .setBypassLimit()
                .withListener(object : AdListener6() {
                    override fun onAdClosed(controller: AdShowController) {
                        try {
                            // If the bean is no longer in data, indexOf returns -1. removeAt then
                            // throws, and the exception is only printed.
                            removeItem(data.indexOf(controller.tag as ThemeBean))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onAdDismissed(controller: AdShowController) {
                        try {
                            removeItem(data.indexOf(controller.tag as ThemeBean))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                .build()
            // The non-null assertion holds because a null activity already returned above, and the
            // lazy value never changes afterwards.
            controller.loadAd(topActivity!!)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        when (item.itemType) {
            0 -> {
                holder.itemView.apply {
                    ImageLoader2.with(this@ThemeListAdapter.context)
                        .load(item.coverImg)
                        .into(findViewById<ImageView>(R.id.imgCover))
                    val author = item.author
                    // The avatar is loaded only when the author and headUrl are both non-null.
                    author?.headUrl?.let {
                        ImageLoader2.with(this@ThemeListAdapter.context)
                            .load(it)
                            .placeholder(R.drawable.place_holder_c12)
                            .into(findViewById<CircleImageView>(R.id.imgAuthor))
                    }
                    // Null values become empty strings, so a recycled row does not keep the
                    // previous theme's text.
                    findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
                    findViewById<TextView>(R.id.tvAuthor).text = author?.name ?: ""
                    findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
                    // 1:vip
                    if (item.vipFeatures == 1) {
                        // Both branches set visibility because holders are reused across rows with
                        // different VIP flags.
                        findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
                    }
                }
            }

            1 -> {
                loadAd(1, holder, item)
            }

            2 -> {
                loadAd(2, holder, item)
            }
        }
    }

    /**
     * Explicitly delegates to LoadMoreModule's default implementation of addLoadMoreModule.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(baseQuickAdapter)
    }
}
