/*
 * Binds each page of a dynamic wallpaper detail pager: convert fills a holder's preview, info
 * text, lock view and click handlers, then records the holder and its wallpaper in
 * itemStore.itemHolders, keyed by layout position. That map is the shared state. Mode switches,
 * lock refreshes and page selection all walk or index it rather than querying the list's views.
 * The adapter subscribes to EventBus when it is built and unsubscribes in onRecycle, so onRecycle
 * must run before the adapter is dropped. Each itemView.tag holds a Boolean saying whether the
 * floating controls are shown, and a tap on the root view flips it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.DetailVideoController
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.IntegralManager
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperItem

class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var itemStore: DetailVideoController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {

    init {
        // Pairs with the unregister in onRecycle; without this registration, RefreshEvent posts
        // would never reach onMessageEvent.
        EventBus.getDefault().register(this)
    }

    override fun onItemSelected(position: Int) {
        try {
            // Looks up the holder that convert stored for this position and rebinds its author,
            // collect and text info. If no holder is stored there, the !! throws and the catch
            // leaves the page unchanged.
            val wallPaperItem = itemStore.itemHolders[position]!!
            bindInfo(wallPaperItem.viewHolder, wallPaperItem.wallPaper)
        } catch (e: Exception) {
        }
    }

    override fun onRecycle() {
        super.onRecycle()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because refreshLockViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        refreshLockViews()
    }

    fun refreshLockViews() {
        // Only holders recorded by convert are refreshed, so pages not yet bound keep their old
        // lock state.
        itemStore.itemHolders.values.forEach {
            it.viewHolder.itemView.findViewById<LockView>(R.id.lockView).refreshState()
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
        bindClickListeners(holder, item)
        bindIntegralEntrance(holder)
        // Stored after all binding is done. A later bind at the same layout position replaces the
        // entry, so the map holds at most one holder per position.
        itemStore.itemHolders.put(holder.layoutPosition, WallPaperItem(holder, item))

    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        // Any mode other than COMMON hides the floating controls and shows the lock view.
        if (mode == AdapterMode.COMMON) {
            showCommonMode(holder, item)
        } else {
            hideCommonMode(holder)
            val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
            lockView.visibility = View.VISIBLE
        }
        bindInfo(holder, item)
        // Runs after the mode branch, so the lock view gets this item's bean and a reset on every
        // bind, whatever the mode.
        bindLockView(holder, item)
        val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // Zoom scales the video to fill the view and crops whatever overflows; useController=false
        // hides the player's own playback controls.
        surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        surfaceView.useController = false
        val ivDetail = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        // The still image is made visible and loaded from wallpaperImg on each bind.
        ivDetail.visibility =View.VISIBLE
        ImageLoader2.with(context).load(item.wallpaperImg).into(ivDetail)
    }

    private fun showCommonMode(holder: BaseViewHolder, item: WallPaperBean) {
        // true marks the controls as shown. onRootClick reads this tag to decide which way to
        // toggle.
        holder.itemView.tag = true
        val clFloat = holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
        clFloat.visibility = View.VISIBLE
        bindVipTag(holder, item)
    }

    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
        // The bean and password are set before resetState, so the reset uses this item's values.
        lockView.setActivity(activity).setBean(item).setPassword(fromPage).resetState()
    }

    private fun hideCommonMode(holder: BaseViewHolder) {
        holder.itemView.tag = false
        val clFloat = holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
        clFloat.visibility = View.GONE
    }

    override fun setAdapterMode(mode: AdapterMode) {
        // super runs first; after that, only holders stored in itemStore are changed, and modes
        // other than COMMON and TEXT_LOCK change no views here.
        super.setAdapterMode(mode)
        //区分模式
        when (mode) {
            AdapterMode.COMMON -> {
                //不锁屏模式 展示所有控件
                itemStore.itemHolders.values.forEach {
                    showCommonMode(it.viewHolder, it.wallPaper)
                    val lockView = it.viewHolder.itemView.findViewById<LockView>(R.id.lockView)
                    // Controls and lock view are exclusive in COMMON mode: the controls are shown,
                    // so the lock view is hidden.
                    lockView.visibility = View.GONE
                }
            }

            AdapterMode.TEXT_LOCK -> {
                itemStore.itemHolders.values.forEach {
                    //隐藏所有控件
                    hideCommonMode(it.viewHolder)
                    val lockView = it.viewHolder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    // Every stored lock view goes back to its starting state each time text-lock
                    // mode is entered.
                    lockView.resetState()
                }
            }

            else -> {}
        }
    }

    /**
     * Every listener captures this holder and item, and a rebind replaces the listeners with ones
     * for the new item.
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener { v -> onAuthorClick(item, this, v) }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { v -> onDownloadClick(this, holder, item, v) }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate)
            .setOnClickListener { v -> onDecorateClick(this, holder, item, v) }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                v -> onChargeClick(this, holder, item, v)
            }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener { v -> onSetWallpaperClick(this, holder, item, v) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { v -> onRootClick(holder, this, item, v) }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener { v ->
            onCollectClick(holder, this, item, v) }
        //多类独有的图集入口
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass)
            .setOnClickListener { v -> onMulticlassClick(item, this, v) }
        //文字锁屏
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock)
            .setOnClickListener { v -> onTextLockClick(item, this, v) }
    }

    /**
     * Sends two tracking events, the second with the page tag from TextLockManager, then switches
     * every stored page to text-lock mode, not only the tapped one.
     */
    private fun onTextLockClick(item: WallPaperBean, adapter: Detail4DynamicAdapter, v: View?) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEventParams(
                eventTag = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                typeName = StringDecoder.decode(""),
                platformName = StringDecoder.decode(""),
                wallpaperId = item.id.toString(),
                source = adapter.fromPageInfo,
                value = StringDecoder.decode("")
            )
        )
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEventParams(
                eventTag = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                platformName = StringDecoder.decode(""),
                wallpaperId = item.id.toString(),
                source = TextLockManager.getPageTagName(adapter.fromPage)
            )
        )
        adapter.setAdapterMode(AdapterMode.TEXT_LOCK)
    }

    private fun onCollectClick(
        holder: BaseViewHolder,
        adapter: Detail4DynamicAdapter,
        item: WallPaperBean,
        v: View?
    ) {
        // Ignores a tap that comes within 1000 ms of the last accepted tap on this view. For
        // example, taps at 0 ms and 400 ms give one collect call, and a tap at 1200 ms gives a
        // second one.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById(R.id.ivCollect), 1000)) return
        adapter.onCollectClick(item)

    }

    private fun onRootClick(
        holder: BaseViewHolder,
        adapter: Detail4DynamicAdapter,
        item: WallPaperBean,
        v: View?
    ) {
        // A tag that is not true (false or unset) leads to showing. Hiding leaves the lock view's
        // visibility as it was.
        if (holder.itemView.tag == true) {
            //隐藏
            adapter.hideCommonMode(holder)
        } else {
            //显示
            adapter.showCommonMode(holder, item)
        }
    }

    private fun onSetWallpaperClick(
        adapter: Detail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        v: View?
    ) {
        // Passes the tap straight to the adapter's set-wallpaper handling with this page's holder
        // and item.
        adapter.onSetWallpaperClick(holder, item)
    }

    private fun onChargeClick(
        adapter: Detail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        v: View?
    ) {

        // The charge icon routes to onApplyClick, not to a separate handler of its own.
        adapter.onApplyClick(holder, item)
    }

    private fun onDecorateClick(
        adapter: Detail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        v: View?
    ) {
        adapter.openDecorateDetail(holder, item)
    }

    private fun onDownloadClick(
        adapter: Detail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        v: View?
    ) {
        adapter.onDownloadClick(holder, item)
    }

    private fun onAuthorClick(item: WallPaperBean, adapter: Detail4DynamicAdapter, v: View?) {
        // With no author there is no profile to open, so the tap is ignored.
        if (item.author == null) return
        //个人中心
        AuthorUserInfoActivity.start(adapter.activity, item.author!!)
    }


    private fun onMulticlassClick(item: WallPaperBean, adapter: Detail4DynamicAdapter, v: View?) {
        //多类独有的图集
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEventParams(
                eventTag = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                typeName = StringDecoder.decode(""),
                platformName = StringDecoder.decode(""),
                wallpaperId = item.id.toString(),
                source = adapter.fromPageInfo,
                value = StringDecoder.decode("")
            )
        )

        // Opens the multiclass screen for this item after the tracking event is sent.
        MulticlassWallpaperAct.start(adapter.activity, item)
    }

    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        val tvVipTag4Wallpaper = holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
        // Only vipFeatures equal to 1 shows the tag. When AppSettings.isIAA() holds and a product
        // is selected, its showAmount is written after a decoded prefix. With no selected product
        // the method returns and the earlier text stays.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppSettings.isIAA()) {
                //显示金额
                val bean = PayManager.getSelectedProduct() ?: return
                val price = "${StringDecoder.decode("")}${bean.showAmount}"
                tvVipTag4Wallpaper.text = price
            }

        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * Fills the parts that can change after the first bind, which is why onItemSelected calls it
     * again: avatar, collect icon and count, designer line, tags and name.
     */
    private fun bindInfo(holder: BaseViewHolder, item: WallPaperBean) {
        //绑定作者头像
        loadImage(context, holder.itemView.findViewById(R.id.imgAuthor), item.author?.headUrl)
        //点赞状态
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        // The count is read from the bean as it is now, so it matches the icon that setCollectIcon
        // set just above.
        setCountLabel(holder.itemView.findViewById(R.id.tvCollect), item.collectNum)

        holder.itemView.findViewById<TextView>(R.id.tv_author).text = "${StringDecoder.decode("")}${item.designer}"
        showTags(holder.itemView.findViewById(R.id.rcvDetailTag), item.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        // The entrance view is handed to IntegralManager again on every bind, including binds that
        // reuse a holder.
        IntegralManager.bindEntrance(holder.itemView.findViewById(R.id.moveIntegralEntrance))
    }

}
