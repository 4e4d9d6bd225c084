/*
 * Binds each detail page of a wallpaper list: a zoomed video surface with no controller and a
 * cover image beneath it, plus a float layer with the author, tags, collect and like counts and a
 * VIP badge. Every button's click is forwarded to a handler inherited from the base adapter.
 * `convert` records each bound holder and its item in the shared controller's `itemHolders`, keyed
 * by layout position, and `onItemSelected` reads that entry back to refresh the page's detail
 * info. Whether the float layer is shown is kept in the item view's tag, which a tap on the root
 * flips. Image loading is paused while the list drags or settles and resumed when it goes idle.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ImageLoader
import unnamed.DetailVideoController
import unnamed.WallPaperItem
import unnamed.StringDecoder
import unnamed.DetailPageListener

//视频壁纸
class Detail4ChargeAdapter(activity: AppCompatActivity, vh: DetailVideoController) : BaseDetailAdapter(
    activity,0, StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_charge
),
    DetailPageListener {

    /**
     * Shared with whoever drives page selection; its `itemHolders` map is the only link between
     * `convert` and `onItemSelected`.
     */
    var dataProvider: DetailVideoController = vh

    /**
     * True only after a dragging or settling state has paused image requests, so idle resumes them
     * only when they were actually paused.
     */
    private var pausePlay = false

    /**
     * Binding runs in a fixed order: visuals and detail info first, then click listeners, then the
     * map entry that `onItemSelected` relies on.
     */
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        Tag.instance.printDefault(StringDecoder.decode("") + helper.hashCode())
        bindVideoHolder(helper, item)
        bindClickListeners(helper, item)

        // `put` overwrites only the entry for this layout position; entries stored for other
        // positions are left unchanged.
        dataProvider.itemHolders.put(helper.layoutPosition, WallPaperItem(helper, item))

    }

    /**
     * A rebound page always starts with its float layer visible, because `showFloatLayer` runs
     * here on every bind.
     */
    private fun bindVideoHolder(helper: BaseViewHolder, item: WallPaperBean) {
        showFloatLayer(helper, item)
        bindDetailInfo(helper, item)
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The cover image is made visible again on each bind, since a recycled holder may have
        // hidden it.
        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader.with(context).load(item.wallpaperImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivDetail))

    }

    private fun hideFloatLayer(helper: BaseViewHolder, item: WallPaperBean) {
        // A `false` tag marks the layer as hidden; `toggleChargePanel` reads this flag instead of
        // the view's visibility.
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showFloatLayer(helper: BaseViewHolder, item: WallPaperBean) {
        // A `true` tag marks the layer as shown, so the next tap on the root hides it.
        helper.itemView.tag = true

        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        updateVipTag(helper, item)

    }

    private fun updateVipTag(helper: BaseViewHolder, item: WallPaperBean) {
        // Only a `vipFeatures` value of exactly 1 shows the badge; 0 or any other value hides it.
        helper.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun bindDetailInfo(
        helper: BaseViewHolder,
        item: WallPaperBean,
    ) {

        // The avatar URL is null when the item has no author; `loadImage` receives it as it is.
        loadImage(context, helper.itemView.findViewById(R.id.imgAuthor), item.author?.headUrl)
        //收藏，喜欢

        setCollectIcon(helper.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        setCountLabel(helper.itemView.findViewById(R.id.tvCollect), item.collectNum)

        setLikeIcon(helper.itemView.findViewById(R.id.ivLike), item.likeStatus)
        setCountText(helper.itemView.findViewById(R.id.tv_like_count), item.likeNum)

        helper.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringDecoder.decode("") + item.designer
        //标签刷新
        showTags(helper.itemView.findViewById(R.id.rcvDetailTag),item.tags)

        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName


    }

    /**
     * 绑定某些点击监听
     */
    private fun bindClickListeners(helper: BaseViewHolder, item: WallPaperBean) {
        // Listeners are set again on every bind, replacing those a recycled holder carried, so
        // each click acts on the item currently bound.
        helper.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {

            // Taps on the avatar do nothing when the item has no author.
            if (null == item.author) {
                return@setOnClickListener
            }
            AuthorUserInfoActivity.start(activity, item.author!!)

        }
        helper.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener(View.OnClickListener {
            downloadWallpaper(this@Detail4ChargeAdapter,helper, item, it)
        })

        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener(View.OnClickListener {
            shareWallpaper(this@Detail4ChargeAdapter,helper, item, it)
        })

        helper.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener(View.OnClickListener {
            setChargeAnim(this@Detail4ChargeAdapter,helper, item, it)
        })

        helper.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper).setOnClickListener(View.OnClickListener {
            setWallpaper(this@Detail4ChargeAdapter,helper, item, it)
        })

        // A tap anywhere on the root frame that no child button consumes flips the float layer.
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener(View.OnClickListener {
            toggleChargePanel(helper, this@Detail4ChargeAdapter, item, it)
        })

        helper.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener(View.OnClickListener {
            collectWallpaperClick(helper, this@Detail4ChargeAdapter, item, it)
        })

        helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener(View.OnClickListener {
            likeWallpaperClick(helper, this@Detail4ChargeAdapter, item, it)
        })


    }

    /**
     *  喜欢点击事件
     */
    private fun likeWallpaperClick(
        helper: BaseViewHolder,
        adapter: Detail4ChargeAdapter,
        item: WallPaperBean,
        it: View?,
    ) {

        val v = helper.itemView.findViewById<ImageView>(R.id.ivLike)
        // `isValid` rejects a second tap on the same view within 1000 ms. For example, taps at 0
        // ms and 600 ms send one like; a further tap at 1200 ms is accepted.
        if (!DebouncingUtils.isValid(v,1000)){
            return
        }
        adapter.onLikeClick(item)
    }

    /**
     *  收藏点击事件
     */
    private fun collectWallpaperClick(
        helper: BaseViewHolder,
        adapter: Detail4ChargeAdapter,
        item: WallPaperBean,
        it: View?,
    ) {

        val v = helper.itemView.findViewById<ImageView>(R.id.ivCollect)
        // The collect button uses the same 1000 ms debounce, tracked on its own view separately
        // from the like button.
        if (!DebouncingUtils.isValid(v,1000)){
            return
        }
        adapter.onCollectClick(item)

    }

    /**
     * 点击将某个悬浮图标切换成显示 （只有图标，按钮）
     *
     * showFloatLayer
     * hideFloatLayer
     */
    private fun toggleChargePanel(
        helper: BaseViewHolder,
        adapter: Detail4ChargeAdapter,
        item: WallPaperBean,
        view: View,
    ) {
        // The comparison with `true` also treats a tag that was never set as hidden, so a first
        // tap in that state shows the layer.
        if (helper.itemView.tag == true) {
            adapter.hideFloatLayer(helper, item)
        } else {
            adapter.showFloatLayer(helper, item)
        }

    }

    /**
     * 点击事件设置充电动画
     */
    private fun setChargeAnim(
        adapter: Detail4ChargeAdapter,
        helper: BaseViewHolder,
        item: WallPaperBean,
        view: View,
    ) {
        adapter.onApplyClick(helper,item)
    }

    /**
     * 分享点击事件
     */
    private fun shareWallpaper(
        adapter: Detail4ChargeAdapter,
        helper: BaseViewHolder,
        item: WallPaperBean,
        it: View?,
    ) {
        adapter.onDecorateClick(helper,item)

    }

    /**
     * 下载点击事件
     */
    private fun downloadWallpaper(
        adapter: Detail4ChargeAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        it: View?,
    ) {
        adapter.onDownloadClick(holder, item)

    }

    /**
     * 点击事件设置壁纸
     */
    private fun setWallpaper(
        adapter: Detail4ChargeAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        view: View,
    ) {
        adapter.onSetWallpaperClick(holder, item)
    }


    /**
     * Errors from the image loader, for example when the activity is no longer usable, are caught
     * and ignored in every branch.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                try {
                    // In a sequence of DRAGGING, then SETTLING, then IDLE, requests are paused
                    // twice and resumed once; an IDLE state with no pause before it resumes
                    // nothing.
                    if (pausePlay) {
                        ImageLoader.withActivity(activity).resumeRequests()
                    }
                    pausePlay = false
                } catch (exception: Exception) {
                }

            }
            // Dragging and settling both pause requests, so images are not fetched for pages the
            // user is only passing through.
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                try {
                    pausePlay = true
                    ImageLoader.withActivity(activity).pauseRequests()
                } catch (exception: Exception) {
                }

            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    pausePlay = true
                    ImageLoader.withActivity(activity).pauseRequests()
                } catch (exception: Exception) {
                }

            }
        }

    }

    override fun onItemSelected(position: Int) {
        try {
            // If no holder was stored for this position, the lookup yields null and the cast
            // throws. The catch swallows it, so nothing is refreshed.
            val item: WallPaperItem = dataProvider.itemHolders.get(position) as WallPaperItem
            // Only the author, counts, tags and description are refreshed; the float layer state
            // and the video surface stay as they were.
            bindDetailInfo(item.viewHolder,item.wallPaper)

        } catch (exception: Exception) {

        }

    }
}
