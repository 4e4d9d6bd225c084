/*
 * Binds each VideoCommunityBean to a list item that holds a video player view, a cover image and a
 * grid of one to three source-config thumbnails, and responds to the playback hooks of
 * BasePlayListAdapter. convert sets the cover, the thumbnail grid and the click listeners.
 * createPlayerHolder supplies the video URL and the local cache path. The current item is the
 * first completely visible row of a LinearLayoutManager. showAdjacentCovers and onPlayStarted use
 * holderMap, keyed by adapter position, to show or hide cover images. Taps on thumbnails report an
 * event and jump through VideoCommunityPresenter, and a tap on the video area toggles play and
 * pause.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.VideoPlayParams
import unnamed.ImageLoader2
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * bindCover and createPlayerHolder use mContext, while bindStyleViews and playVideoAt use the
 * inherited context.
 */
class VideoCommunityDetailListAdapter(var mContext: Context): BasePlayListAdapter<VideoCommunityBean>(
    R.layout.item_video_community_detail_list
) {
    /**
     * This is assigned only in onPlayStarted, to the item whose playback just started, after its
     * startTime is stamped. Nothing in this class clears it.
     */
    var currentBean: VideoCommunityBean? = null

    /**
     * 上报并播放指定位置的 configBean
     */
    private fun playVideoAt(bean: VideoCommunityBean, index: Int) {
        // If there is no config list, nothing is reported and no jump happens.
        val configList = bean.sourceVideoConfigList ?: return
        // Listeners are attached to every style's cells whether or not that style is shown, so
        // this guard stops an index past the end of the list from throwing. Callers only pass 0, 1
        // or 2.
        if (index >= configList.size) return
        val configBean = configList[index]
        // The event is reported before the jump, for the config at the requested index.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.videoId ?: "",
                getSourceTypeName(configBean.sourceType),
                configId = configBean.id
            )
        )
        VideoCommunityPresenter.jump(context, configBean)
    }

    /**
     * 根据 sourceVideoConfigList 数量显示对应样式的 includeStyle，并设置每个 configBean 的数据
     * 3 张及以上均使用 style3（3列网格）
     */
    private fun bindStyleViews(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // 先全部隐藏
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        // Holders are recycled, so the three includes are hidden first to clear the style left by
        // a previous bean. With a null or empty list, all of them stay hidden.
        val configList = bean.sourceVideoConfigList
        if (configList.isNullOrEmpty()) return

        // One config uses style1 and two use style2. Any size of three or more uses style3 with
        // only the first three, so a list of 5 shows indices 0, 1 and 2.
        when (configList.size) {
            1 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                val config1 = configList[0]
                ImageLoader2.with(context).load(config1.thumbUrl).into(holder.itemView.findViewById(R.id.imgCoverStyle11))
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = config1.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = config1.setNumStr ?: ""
                // A result of -1 leaves this tag view's background as it was.
                getTagIcon(config1.sourceType).also { if (it != -1) holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(it) }
            }
            2 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                val config1 = configList[0]
                val config2 = configList[1]
                ImageLoader2.with(context).load(config1.thumbUrl).into(holder.itemView.findViewById(R.id.imgCoverStyle21))
                ImageLoader2.with(context).load(config2.thumbUrl).into(holder.itemView.findViewById(R.id.imgCoverStyle22))
                // Style2 shows a title and a set number for each cell. Style3 below sets only the
                // set numbers.
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = config1.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = config1.setNumStr ?: ""
                getTagIcon(config1.sourceType).also { if (it != -1) holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(it) }
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = config2.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = config2.setNumStr ?: ""
                getTagIcon(config2.sourceType).also { if (it != -1) holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(it) }
            }
            else -> {
                // 3 张及以上均用 style3，填充前 3 张
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                val config1 = configList[0]
                ImageLoader2.with(context).load(config1.thumbUrl).into(holder.itemView.findViewById(R.id.imgCoverStyle31))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = config1.setNumStr ?: ""
                getTagIcon(config1.sourceType).also { if (it != -1) holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(it) }

                val config2 = configList[1]
                ImageLoader2.with(context).load(config2.thumbUrl).into(holder.itemView.findViewById(R.id.imgCoverStyle32))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = config2.setNumStr ?: ""
                getTagIcon(config2.sourceType).also { if (it != -1) holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(it) }

                val config3 = configList[2]
                ImageLoader2.with(context).load(config3.thumbUrl).into(holder.itemView.findViewById(R.id.imgCoverStyle33))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = config3.setNumStr ?: ""
                getTagIcon(config3.sourceType).also { if (it != -1) holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(it) }
            }
        }
    }

    /**
     * sourceType 字符串 → mipmap 标签图标资源 ID（返回 -1 表示无对应图标）
     */
    fun getTagIcon(sourceType: String): Int {
        // Branches are checked from top to bottom and the first match wins. A sourceType that
        // matches none of them gives -1.
        return when (sourceType) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else                     -> -1
        }
    }

    /**
     * The base convert runs first. bindCover also fills the thumbnail grid, and listeners are
     * bound last.
     */
    override fun convert(holder: BaseViewHolder, bean: VideoCommunityBean) {
        super.convert(holder, bean)
        bindPlaceholder(holder, bean)
        bindCover(holder, bean)
        bindClickListeners(holder, bean)
    }

    override fun createPlayerHolder(holder: BaseViewHolder, bean: VideoCommunityBean): VideoPlayParams {
        // The cache path comes from WallPaperModuleHelper. A null videoUrl becomes an empty
        // string.
        val localPath = WallPaperModuleHelper.getVideoCachePath(mContext, bean)
        return VideoPlayParams(holder, bean.videoUrl ?: "", localPath)
    }

    /**
     * 返回当前可见位置对应的 bean
     */
    fun getCurrentItem(): VideoCommunityBean? {
        // A position outside data gives null. For example, findFirstCompletelyVisibleItemPosition
        // returns -1 when no row is fully visible.
        val index = getFirstVisibleItemPosition()
        return if (index in data.indices) data[index] else null
    }

    override fun getFirstVisibleItemPosition(): Int{

        var firstItemPosition = 0

        // With any other layout manager, position 0 is returned.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            firstItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
        return firstItemPosition
    }

    /**
     * 显示相邻位置的 cover 并上报
     */
    override fun showAdjacentCovers() {
        // For current position 4, the covers at 3 and 5 are shown. A neighbour with no entry in
        // holderMap is skipped.
        val currentPos = getFirstVisibleItemPosition()
        if (holderMap.containsKey(currentPos - 1)) {
            holderMap[currentPos - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }
        if (holderMap.containsKey(currentPos + 1)) {
            holderMap[currentPos + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }
        // The event is reported only when a current item exists, and it carries all of that item's
        // source types and config ids.
        getCurrentItem()?.let { item ->
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionName  = StringDecoder.decode(""),
                    videoId     = item.videoId ?: "",
                    sourceTypes = joinSourceTypes(item),
                    configIds   = joinConfigIds(item)
                )
            )
        }
    }

    override fun onPlayStarted() {
        // The cover is hidden, and startTime and currentBean are updated, only when holderMap has
        // a holder for the current position.
        val currentPos = getFirstVisibleItemPosition()
        // cover 可见性：开始播放时隐藏
        if (holderMap.containsKey(currentPos)) {
            holderMap[currentPos]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE

            getCurrentItem()?.let {
                val startMs = System.currentTimeMillis()
                it.startTime = startMs
                currentBean = it
                // Logs the video id together with the start time, formatted by
                // TimeUtils.millis2String.
                Tag.fallbackTag(StringDecoder.decode("") + it.videoId + StringDecoder.decode("") + TimeUtils.millis2String(startMs))
            }
        }
    }

    fun bindPlaceholder(holder: BaseViewHolder, bean: VideoCommunityBean) {
    }

    fun bindCover(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // A solid colour is set before loading, so a recycled holder does not keep the previous
        // bean's thumbnail while the new one loads.
        holder.itemView.findViewById<ImageView>(R.id.imgCover)
            .setImageResource(R.color.color_888888)
        ImageLoader2.with(mContext).load(bean.thumbUrl)
            .into(holder.itemView.findViewById(R.id.imgCover))
        // Zoom mode fills the view and crops the video to keep its aspect ratio. Player controls
        // are turned off, and play and pause are handled by the vCover listener.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        bindStyleViews(holder, bean)
    }

    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // The report uses getCurrentItem(), not the bound bean. The tap then toggles the shared
        // exoPlayer using its isPlaying state.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            getCurrentItem()?.let { item ->
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.videoId ?: "",
                        sourceTypes = joinSourceTypes(item),
                        configIds   = joinConfigIds(item)
                    )
                )
            }
            if (exoPlayer.isPlaying) {
                pause2()
            } else {
                play2()
            }
        }

        // The first cell of every style opens config 0.
        val itemClick1: (View) -> Unit = {
            playVideoAt(bean, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener(itemClick1)
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener(itemClick1)
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
            playVideoAt(bean, 1)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener(itemClick1)
        // The second cell of style2 and of style3 opens config 1, and the third cell of style3
        // opens config 2.
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
            playVideoAt(bean, 1)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
            playVideoAt(bean, 2)
        }
    }

    /**
     * 拼接所有 configBean 的 configId（埋点用）
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        // Each configId is followed by the separator except the last. For ids 7, 8 and 9 the
        // result is 7, separator, 8, separator, 9. A null or empty list gives an empty string.
        // This uses configId, while playVideoAt reports configBean.id.
        val list = bean.sourceVideoConfigList ?: return ""
        return list.mapIndexed { i, c ->
            if (i == list.size - 1) "${c.configId}" else "${c.configId}${StringDecoder.decode("")}"
        }.joinToString("")
    }

    /**
     * 拼接所有 configBean 的 sourceType 名称（埋点用）
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        // Builds the same kind of string as joinConfigIds, using getSourceTypeName for each
        // config. A type with no name adds an empty entry, and the separator still follows it
        // unless it is the last.
        val list = bean.sourceVideoConfigList ?: return ""
        return list.mapIndexed { i, c ->
            if (i == list.size - 1)  "${getSourceTypeName(c.sourceType)}" else "${getSourceTypeName(c.sourceType)}${StringDecoder.decode("")}"
        }.joinToString("")
    }

    fun getSourceTypeName(sourceType: String): String {
        // Branches are checked from top to bottom and the first match wins. An unmatched
        // sourceType gives an empty string.
        return when (sourceType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else                     -> ""
        }
    }
}
