/*
 * Shared base for detail-page list adapters that turns item clicks into collect, like, share,
 * charging-animation, download and set-wallpaper flows. The download, charging-animation and
 * set-wallpaper handlers report analytics first and then pass an ad gate; when it applies,
 * WallPaperModuleHelper.checkVipBeforeSet runs, and its success goes straight to the action while
 * its failure shows a support-author dialog and a motivational ad whose close or failure both lead
 * on to that same action. Actions that need a local file go through a download step that drives
 * one progress overlay found in the activity, not in the item. Subclasses share activity,
 * wallpaperType (0 dynamic, 1 static), mode and lastTime, and can override the open hooks.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.ActionCallback
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AnalyticsConfig
import unnamed.AnalyticsConfig2
import unnamed.AppSettings
import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.DownloadCallback2
import unnamed.EventBuilder
import unnamed.EventReporter4
import unnamed.EventTracker
import unnamed.EventType
import unnamed.ForegroundAdTracker
import unnamed.ImageLoader2
import unnamed.PageTagHelper
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.WallPaperSaver

/**
 * 详情页列表适配器基类，wallpaperType：0 动态，1 静态
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId, null) {
    
    /**
     * Starts as COMMON and is overwritten by setAdapterMode; the code shown here only writes it,
     * for subclasses to read.
     */
    var mode: AdapterMode = AdapterMode.COMMON
    /**
     * Starts at construction time, so the first consumeElapsedTime call (on the first
     * set-wallpaper click) measures time since the adapter was created.
     */
    var lastTime = System.currentTimeMillis()           // 上次时间
    /**
     * Resolved once, on first access, from the activity held at that moment; later changes to
     * activity or its page tag are not reflected.
     */
    val fromPageInfo: String by lazy {
        PageTagHelper.getPageTag(activity).info
    }

    /**
     * Picks one of two icon families by comparing the analytics channel, then the yes or no
     * variant by collectStatus.
     */
    fun setCollectIcon(ivCollect: ImageView, collectStatus: Boolean) {
        ivCollect.setImageResource(
            if (AnalyticsConfig.channel == StringDecoder.decode(""))
                if (collectStatus) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no
            else if (collectStatus) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
        )
    }

    /**
     * Counts below 10000 show as plain integers; larger ones are divided by 10000 and formatted to
     * two decimals with a suffix, e.g. 12345 gives 1.2345, shown as about 1.23 plus the suffix.
     */
    fun setCountText(tvCount: TextView, collectCount: Int) {
        tvCount.text = if (collectCount >= 10000) {
            val num = NumberUtils.format(collectCount / 10000f, 2)
            num + StringDecoder.decode("")
        } else {
            collectCount.toString()
        }
    }

    fun setLikeIcon(ivLike: ImageView, likeStatus: Boolean) {
        ivLike.setImageResource(if (likeStatus) R.mipmap.ic_like_yes else R.mipmap.ic_like_no)
    }

    /**
     * 点击收藏：未登录时弹出登录框，否则添加/取消收藏
     */
    fun onCollectClick(bean: WallPaperBean) {
        // Reported before the login check, so the click is counted even when the login dialog is
        // shown instead; any wallpaperType other than 0 gets the second resource label.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.category?.name.toString(),
                bean.id.toString(),
                adViewType = fromPageInfo,
                resourceType = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )
        // A missing cached config is treated as not logged in: a non-cancellable login dialog
        // opens and the favorite state is left untouched.
        if (!AppSettings.hasCachedConfig()) {
            DialogFactory
                .DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    LoginDialog(activity)
                )
                .show()
        } else {
            // The first argument selects the list, 0 for collect here and 1 for like in
            // onLikeClick; the current status decides between cancel and add, so each click
            // toggles it.
            if (bean.collectStatus) {
                WallPaperModuleHelper.cancelFavorite(0, bean.id)
            } else {
                WallPaperModuleHelper.addFavorite(0, bean.id)
            }
        }
    }

    /**
     * 点击点赞：未登录时弹出登录框，否则点赞/取消点赞
     */
    fun onLikeClick(bean: WallPaperBean) {
        // Like clicks go to two reporters, both before the login check.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.category?.name.toString(),
                bean.id.toString(),
                adViewType = fromPageInfo
            )
        )
        // Event type is dynamic only for wallpaperType 0; any other value reports static. With no
        // current category, category?.id.toString() yields the text "null" instead of throwing.
        EventReporter4.report(
            EventBuilder(
                bean.id.toString(),
                if (wallpaperType == 0) EventType.dynamicType() else EventType.staticType(),
                AnalyticsConfig2.getAppId()
            ).apply {
                setCategoryId(DetailPresenter.category?.id.toString())
                setSourceId(AppSettings.getFirstDayFlag().toString())
                setSex(AppSettings.getSex().toString())
            }
        )
        // Same login gate as onCollectClick; only logged-in users change the like state.
        if (!AppSettings.hasCachedConfig()) {
            DialogFactory
                .DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    LoginDialog(activity)
                )
                .show()
        } else {
            // The like list is selected with 1, sharing the favorite helper with collect.
            if (bean.likeStatus) {
                WallPaperModuleHelper.cancelFavorite(1, bean.id)
            } else {
                WallPaperModuleHelper.addFavorite(1, bean.id)
            }
        }
    }

    /**
     * 点击分享
     */
    fun onDecorateClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Reports the click, then opens the share dialog for this bean, passing the adapter's
        // wallpaperType so the dialog can tell dynamic from static.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resourceId = bean.id.toString()
            )
        )
        WallPaperModuleHelper.showShareDialog(activity, bean, wallpaperType)
    }

    /**
     *  设置充电动画：需要时先展示激励广告
     */
    fun onApplyClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Starts the charging-animation flow; every branch below ends in ensureOverlayPermission,
        // with or without an ad first.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.category?.name.toString(),
                bean.id.toString(),
                AppSettings.getSex(),
                fromPageInfo
            )
        )
        // Uses the unlock gate, which, unlike shouldShowSetAd, never shows an ad once a wallpaper
        // is already set.
        if (shouldShowUnlockAd()) {
            val eventHelper = EventHelper().apply {
                // Inside apply, bean.beanType is the wallpaper's own field, mapped from the bean's
                // wallpaperType, while the unqualified beanType further down belongs to the
                // EventHelper.
                bean.beanType = when (bean.wallpaperType) {
                    0 -> BeanType.WALLPAPER_DYNAMIC
                    1 -> BeanType.WALLPAPER_STATIC
                    else -> BeanType.NONE
                }
                this.bean = bean
                // Action codes used in this class: 0 or 7 set wallpaper, 1 download, 2 charging
                // animation.
                actionType = 2
                beanType = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                fromPage = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
            }
            // Success skips the ad and goes to the overlay check; failure goes through the ad
            // flow, which reaches the same check when the ad closes or fails.
            WallPaperModuleHelper.checkVipBeforeSet(activity, eventHelper, object : PayCallback2<Int, Int> {
                override fun onSuccess(value: Int) {
                    ensureOverlayPermission(holder, bean)
                }
                override fun onFailure(code: Int) {
                    reportAndShowDynamicAd(holder, bean)
                }
            })
        } else {
            ensureOverlayPermission(holder, bean)
        }
    }

    /**
     * 下载点击：需要时先展示激励广告，再申请存储权限并下载
     */
    fun onDownloadClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Reports to both trackers before any gating, so denied permissions or skipped ads still
        // count as a download click.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.category?.name.toString(),
                bean.id.toString(),
                AppSettings.getSex(),
                fromPageInfo,
                if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )
        EventReporter4.report(
            EventBuilder(
                bean.id.toString(),
                if (wallpaperType == 0) EventType.dynamicType() else EventType.staticType(),
                AnalyticsConfig2.getDownloadAction()
            ).apply {
                setCategoryId(DetailPresenter.category?.id.toString())
                setSourceId(AppSettings.getFirstDayFlag().toString())
                setSex(AppSettings.getSex().toString())
            }
        )
        // Downloads share the set-wallpaper ad gate, not the unlock gate.
        if (shouldShowSetAd()) {
            val eventHelper = EventHelper().apply {
                bean.beanType = when (bean.wallpaperType) {
                    0 -> BeanType.WALLPAPER_DYNAMIC
                    1 -> BeanType.WALLPAPER_STATIC
                    else -> BeanType.NONE
                }
                this.bean = bean
                actionType = 1
                beanType = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                fromPage = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
            }
            // Either branch ends in requestStoragePermissionAndSet; the ad flow only delays it.
            WallPaperModuleHelper.checkVipBeforeSet(activity, eventHelper, object : PayCallback2<Int, Int> {
                override fun onSuccess(value: Int) {
                    requestStoragePermissionAndSet(holder, bean)
                }

                override fun onFailure(code: Int) {
                    reportAndShowDownloadAd(holder, bean)
                }
            })
        } else {
            requestStoragePermissionAndSet(holder, bean)
        }
    }

    /**
     * Empty hook for subclasses to release item resources.
     */
    open fun onRecycle() {
    }

    /**
     * Subclasses can override to react to a mode change; the base only stores it.
     */
    open fun setAdapterMode(mode: AdapterMode) {
        this.mode = mode
    }

    /**
     * Data indices are shifted by the header count to get adapter positions; out-of-range values,
     * including -1, are ignored.
     */
    fun refreshItem(position: Int) {
        if (position in data.indices) notifyItemChanged(position + headerLayoutCount)
    }

    /**
     * indexOf uses equals and returns -1 when the bean is absent, which refreshItem then ignores.
     */
    fun refreshBean(bean: WallPaperBean) = refreshItem(data.indexOf(bean))

    /**
     * 作品列表选中第几个Item
     */
    open fun onItemSelected(position: Int) {

    }

    // 跳转装扮详情页
    fun openDecorateDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        // Reports the click with the page info, then opens the decorate detail screen for this
        // bean.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resourceId = bean.id.toString(),
                adViewType = fromPageInfo
            )
        )
        DecorateDetailActivity.launch(activity, bean)
    }

    /**
     * Null or empty URLs skip loading, so the view keeps whatever image it already shows.
     */
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String?) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.with(context).load(imgUrl).into(imageView)
        }
    }

    /**
     * Only the first entry of imageGroup is used, and it is loaded with the adapter's context
     * rather than a passed one; an empty list, null entry or empty URL loads nothing.
     */
    fun loadFirstImage(imageView: ImageView, bean: WallPaperBean) {
        val imgList = bean.imageGroup
        if (imgList.isNullOrEmpty().not()) {
            val bigImageBean = imgList!![0]
            val imgUrl = bigImageBean?.img_url
            if (TextUtils.isEmpty(imgUrl).not()) {
                ImageLoader2.with(context).load(imgUrl).into(imageView)
            }
        }
    }

    /**
     * Hidden with INVISIBLE rather than GONE so the space stays reserved; it becomes visible only
     * after parsing succeeds.
     */
    fun showTags(rvTags: RecyclerView, tags: String?) {
        rvTags.visibility = View.INVISIBLE
        if (null != tags) {
            // Two decoded substrings are removed before splitting, so they never reach the tag
            // text.
            val readyTag = tags.replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "")
            try {
                // Each piece loses its first and last character, so a piece like xabcx becomes
                // abc; a piece shorter than two characters throws, and the catch leaves the list
                // hidden.
                val eachTagList = readyTag.split(StringDecoder.decode("")).map {
                    it.substring(1, it.length - 1)
                }.toMutableList()
                if (eachTagList.size > 0) {
                    rvTags.visibility = View.VISIBLE
                    // A new adapter and wrapping left-aligned flex layout are created on every
                    // call, replacing any set earlier on this RecyclerView.
                    val adapter = TagAdapter()
                    val flexboxLayoutManager = FlexboxLayoutManager(activity).apply {
                        this.flexDirection = FlexDirection.ROW
                        this.flexWrap = FlexWrap.WRAP
                        this.justifyContent = JustifyContent.FLEX_START
                    }
                    rvTags.layoutManager = flexboxLayoutManager
                    rvTags.adapter = adapter
                    adapter.setList(eachTagList)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Opens the multiclass wallpaper screen preloaded with this bean.
     */
    fun openMulticlassWallpaper(bean: WallPaperBean) {
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }

    /**
     * 设置壁纸点击：需要时先展示激励广告，再按当前模式设置壁纸
     */
    open fun onSetWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean, withPay: Boolean = false) {
        // duration consumes the elapsed-time counter, so the next call measures from this click.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.category?.name.toString(),
                bean.id.toString(),
                AppSettings.getSex(),
                fromPageInfo,
                if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode(""),
                duration = consumeElapsedTime()
            )
        )
        //上报事件
        EventReporter4.report(
            EventBuilder(
                bean.id.toString(),
                if (wallpaperType == 0) EventType.dynamicType() else EventType.staticType(),
                AnalyticsConfig2.getChannelId()
            ).apply {
                setCategoryId(DetailPresenter.category?.id.toString())
                setSourceId(AppSettings.getFirstDayFlag().toString())
                setSex(AppSettings.getSex().toString())
            }
        )
        // DetailActivity 的功能列表包含 0 时不出广告
        var isDetailActDownload = false
        // In a DetailActivity whose int array extra contains 0, no ad is shown; a null array
        // leaves the flag false.
        if (activity is DetailActivity){
            (activity as DetailActivity).intArrayExtra2?.run {
                isDetailActDownload = contains(0)
            }
        }
        //设置广告
        if (shouldShowSetAd()&& isDetailActDownload.not()) {
            // Reached only when the set ad gate passes and the activity flag above is not set.
            val eventHelper = EventHelper().apply {
                bean.beanType = when (bean.wallpaperType) {
                    0 -> BeanType.WALLPAPER_DYNAMIC
                    1 -> BeanType.WALLPAPER_STATIC
                    else -> BeanType.NONE
                }
                this.bean = bean
                // withPay turns the action code from 0 into 7 and is passed on to the ad flow,
                // which applies the same choice.
                actionType = if (withPay) 7 else 0
                this.beanType = if (wallpaperType == 0) StringDecoder.decode("") else if (wallpaperType == 1) StringDecoder.decode("") else ""
                fromPage = if (wallpaperType == 0) {
                    StringDecoder.decode("")
                } else if (wallpaperType == 1) {
                    StringDecoder.decode("")
                } else {
                    ""
                }
            }

            // Either outcome ends in setWallpaperByMode; failure first runs the support-author ad
            // flow.
            WallPaperModuleHelper.checkVipBeforeSet(activity, eventHelper, object : PayCallback2<Int, Int> {
                override fun onSuccess(value: Int) {
                    setWallpaperByMode(holder,bean)
                }

                override fun onFailure(code: Int) {
                    reportAndShowAdWithFlag(holder,bean,withPay)
                }
            })
        }else{
            setWallpaperByMode(holder,bean)
        }
    }

    /**
     * 下载静态壁纸，已存在时只提示
     */
    private fun downloadStaticWallpaper(holder: BaseViewHolder, bean: WallPaperBean, callback: WallPaperSaver.SaveCallback) {
        // Existing media is detected by a name built from the bean id plus a suffix, with 1 as the
        // static type; the overlay is shown before the check, so the existing-file branch must
        // hide it again.
        val displayName = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallPaperSaver.hasMedia(activity, displayName, 1)) {
            runOnMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            // For a new file, hiding the overlay is left to the callback's onComplete or onError.
            WallPaperSaver.downloadWallpaper(activity, bean, callback)
        }
    }

    /**
     * 下载动态壁纸，已存在时只提示
     */
    private fun downloadDynamicWallpaper(holder: BaseViewHolder, bean: WallPaperBean, callback: WallPaperSaver.SaveCallback) {
        // Same as the static path, but checks media type 0 and saves through saveWallpaper.
        val displayName = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallPaperSaver.hasMedia(activity, displayName, 0)) {
            runOnMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallPaperSaver.saveWallpaper(activity, bean, callback)
        }
    }

    // 返回距上次调用的毫秒数，时间未前进时返回 -1
    fun consumeElapsedTime(): Long {
        // Example: lastTime 1000 and now 4500 returns 3500 and moves lastTime to 4500; a second
        // call in the same millisecond, or after the clock moves back, returns -1 and leaves
        // lastTime alone.
        val currentTimeMillis = System.currentTimeMillis()
        val elapsedTime = currentTimeMillis - lastTime
        if (elapsedTime > 0) {
            lastTime = currentTimeMillis
            return elapsedTime
        } else {
            return -1
        }
    }

    /**
     * Formats the same way as setCountText: 25000 becomes 2.5 with two decimals and the suffix,
     * 9999 stays 9999.
     */
    fun setCountLabel(tvCount: TextView, collectCount: Int) {
        tvCount.text = if (collectCount >= 10000) {
            val num = NumberUtils.format(collectCount / 10000f, 2)
            num + StringDecoder.decode("")
        } else {
            collectCount.toString()
        }
    }

    /**
     * 设置壁纸前展示激励广告
     */
    private fun reportAndShowAdWithFlag(holder: BaseViewHolder, bean: WallPaperBean, withPay: Boolean) {
        // Here fromPage comes from PageTag descriptions rather than the decoded strings the caller
        // used.
        val eventHelper = EventHelper().apply {
            this.bean = bean
            actionType = if (withPay) 7 else 0
            fromPage = if (wallpaperType == 0) {
                PageTag.DYNAMIC_DETAIL.des
            } else if (wallpaperType == 1) {
                PageTag.STATIC_DETAIL.des
            } else {
                ""
            }
        }
        // Only onConfirm is handled, so setting continues only after the user confirms the dialog.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onConfirm() {
                AppSettings.recordEvent(StringDecoder.decode(""), 1)
                val scene = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                // The ad is hosted in the clicked item's own video-ad frame, not in an
                // activity-level view.
                val container = AdContainer().apply {
                    attach(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                }
                // setBypassLimit is requested, and both close and failure continue to
                // setWallpaperByMode, so a failed ad still lets the user set the wallpaper.
                AdShowController.Builder(
                    scene,
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                )
                    .setBypassLimit()
                    .withAdContainer(container)
                    .withListener(object : ShowAdCallback {
                        override fun onAdClose() {
                            setWallpaperByMode(holder, bean)
                        }

                        override fun onAdFail() {
                            setWallpaperByMode(holder, bean)
                        }
                    })
                    .build()
                    .loadAd(activity)
            }
        })
    }

    /**
     * 设置充电动画前展示激励广告
     */
    private fun reportAndShowDynamicAd(holder: BaseViewHolder, bean: WallPaperBean) {
        // Same ad flow as for setting, with action code 2 and a fixed scene, ending in the overlay
        // check.
        val eventHelper = EventHelper().apply {
            this.bean = bean
            actionType = 2
            fromPage = if (wallpaperType == 0) {
                PageTag.DYNAMIC_DETAIL.des
            } else if (wallpaperType == 1) {
                PageTag.STATIC_DETAIL.des
            } else {
                ""
            }
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onConfirm() {
                AppSettings.recordEvent(StringDecoder.decode(""), 1)
                val scene = StringDecoder.decode("")
                val container = AdContainer().apply {
                    attach(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                }
                AdShowController.Builder(
                    scene,
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                )
                    .setBypassLimit()
                    .withAdContainer(container)
                    .withListener(object : ShowAdCallback {
                        // Closing the ad and failing to load it lead to the same permission step.
                        override fun onAdClose() {
                            ensureOverlayPermission(holder, bean)
                        }

                        override fun onAdFail() {
                            ensureOverlayPermission(holder, bean)
                        }
                    })
                    .build()
                    .loadAd(activity)
            }
        })
    }

    // 显示下载进度，hintType 决定提示文案
    private fun showDownloadProgress(hintType: Int = 0) {
        // The overlay lives in the activity, so all items share one; the percent text is cleared,
        // and hintType 0 or 1 picks the hint while other values leave it blank.
        val cloDownLoadRate = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        cloDownLoadRate.visibility = View.VISIBLE
        val tvDownRate = cloDownLoadRate.findViewById<TextView>(R.id.tvDownloadProgress)
        tvDownRate.text = ""
        val tvHint = cloDownLoadRate.findViewById<TextView>(R.id.tvDownLoadProgressHint)
        val hint =
            if (hintType == 0) StringDecoder.decode("") else if (hintType == 1) StringDecoder.decode("") else ""
        tvHint.text = hint
    }

    /**
     * Clears both texts as well as hiding, so a later showDownloadProgress starts blank.
     */
    internal fun hideDownloadProgress() {
        val cloDownLoadRate = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        cloDownLoadRate.visibility = View.GONE
        cloDownLoadRate.findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        cloDownLoadRate.findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * The first true condition wins: ads disabled, any of the three VIP kinds, or an already set
     * wallpaper means no ad.
     */
    private fun shouldShowUnlockAd() = when {
        !AdManager.shouldShowAd() -> false
        AppSettings.hasType1Vip() -> false
        AppSettings.hasType2Vip() -> false
        AppSettings.hasPremiumVip() -> false
        WallPaperModuleHelper.isWallpaperSet() -> false
        else -> true
    }


    /**
     * Same ad and VIP checks, but then an ad is shown when the source matches 288 even if a
     * wallpaper is already set, or whenever none is set.
     */
    private fun shouldShowSetAd() = when {
        !AdManager.shouldShowAd() -> false
        AppSettings.hasType1Vip() -> false
        AppSettings.hasType2Vip() -> false
        AppSettings.hasPremiumVip() -> false
        else -> AppSettings.isSameSource(288) || !WallPaperModuleHelper.isWallpaperSet()
    }

    /**
     * 本地已有壁纸文件时直接设置，否则先下载
     */
    private fun setSingleWallpaper(bean: WallPaperBean) {
        // An existing local file is set at once; otherwise it is downloaded and set afterwards by
        // downloadWallpaper with source 0.
        val localPath = WallPaperModuleHelper.wallpaperLocalPath(activity, bean)
        val f: File = File(localPath)
        if (f.exists()) {
            WallPaperModuleHelper.setWallpaper(bean, activity, 1, false)
        } else {
            downloadWallpaper(bean, 0)
        }
    }

    // source：0 设置壁纸，1 充电动画，2 装扮壁纸
    private fun downloadWallpaper(bean: WallPaperBean, source: Int) {
        // The overlay uses hint 0 here; success and failure both hide it before doing anything
        // else.
        showDownloadProgress(0)
        DownloadHelper.download(activity, bean, object : DownloadCallback2<WallPaperBean> {
            override fun onSuccess(t: WallPaperBean) {
                hideDownloadProgress()

                // The result is applied only if the downloaded bean is still the first fully
                // visible item; with one header and visible position 3 the check reads data[2]. No
                // fully visible item gives -1, getOrNull returns null and nothing is applied. A
                // missing layout manager throws.
                val position = ((recyclerView.layoutManager
                    ?: throw NullPointerException(StringDecoder.decode("")))
                    as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val wallPaperBean = data.getOrNull(position - headerLayoutCount)
                // A destroyed activity or a scroll to another wallpaper during the download drops
                // the result silently.
                if (t.id == wallPaperBean?.id && !activity.isDestroyed) {
                    val localPath = WallPaperModuleHelper.wallpaperLocalPath(activity, t)
                    val f: File = File(localPath)
                    // Re-checked because download success alone is not trusted to mean the file is
                    // at the path the helper computes.
                    if (f.exists()) {
                        when (source) {
                            0 -> {
                                WallPaperModuleHelper.setWallpaper(t, activity, 1, false)
                            }
                            1 -> {
                                ChargeManager.applyWallpaper(activity, t)
                                WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.CHARGE_ANIM, t, PageTagHelper.getPageTag(activity))
                            }
                            2 -> {
                                DecorateManager.saveWallpaper(activity, t)
                                WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.DECORATE_WALLPAPER, t, PageTagHelper.getPageTag(activity))
                            }
                        }
                    }
                }
            }

            override fun onFailure() {
                hideDownloadProgress()
            }

            override fun onProgress(current: Int, total: Int) {
                // The overlay is looked up again on each tick rather than cached.
                val progress = formatProgressPercent(current, total)
                var clDownloadProgress = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                clDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress).text = progress
            }
        })
    }

    private fun formatProgressPercent(current: Int, total: Int): String {
        // Example: 37 of 100 gives 0.37, formatted "0.37", times 100 is 37, shown as "37%"; any
        // exception from formatting or parsing yields an empty string.
        val progress = current.toFloat() / total
        return try {
            val num = NumberUtils.format(progress, 2)
            (num.toFloat() * 100).toInt().toString() + "%"
        } catch (e: Exception) {
            ""
        }
    }

    private fun requestStoragePermissionAndSet(holder: BaseViewHolder, bean: WallPaperBean) {
        // Both permissions must already be granted to download immediately.
        if (PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))){
            executeDownload(bean, holder)
        }else {
            // A hint dialog explains the request while the system prompt is shown; both outcomes
            // dismiss it first.
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            val permissionU = PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
            permissionU.callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismissCurrent()
                    executeDownload(bean, holder)
                }

                // Denial shows a dialog from which the user can be guided to grant the permission
                // later; nothing is downloaded.
                override fun onDenied() {
                    PermissionHintDialog.dismissCurrent()
                    DialogFactory.DialogBuilder(activity)
                        .setDialog(
                            RequestPermissionDialog(activity)
                                .withDialogCallBack(DetailStringResultCallback())
                        )
                        .show()
                }
            })
            // The callback is registered before request() so the result is not missed.
            permissionU.request()
        }
    }

    private fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        //沉浸式动态，静态都一致
        val callback = object : WallPaperSaver.SaveCallback {
            override fun onProgress(current: Int, total: Int) {
                val progress = formatProgressPercent(current, total)
                val clDownloadProgress =
                    activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                clDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress).text = progress
            }

            override fun onComplete() {
                runOnMain {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                runOnMain {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    hideDownloadProgress()
                }
            }
        }
        // Any wallpaperType other than 0 or 1 downloads nothing.
        when (wallpaperType) {
            0 -> {
                //动态多彩
                downloadDynamicWallpaper(holder, bean, callback)
            }
            1 -> {
                //静态多彩
                downloadStaticWallpaper(holder, bean, callback)
            }
        }
    }
    /**
     * 悬浮权限, 判断是否具备悬浮, 不具备新弹框
     */
    private fun ensureOverlayPermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // Below API 23 no overlay check is made and the animation is applied directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                applyChargeWallpaper(bean)
            } else {
                DialogFactory.DialogBuilder(activity)
                    .setDialog(
                        RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.FloatCallback {
                            override fun openFloatSetting() {
                                ForegroundAdTracker.requestSkip()
                                // The adapter and bean are handed to the callback so the flow can
                                // resume after the settings screen returns.
                                PermissionUtils.requestDrawOverlays(DetailPermissionCallback(this@BaseDetailAdapter,bean))
                            }
                        })
                    )
                    .show()
            }
        } else {
            applyChargeWallpaper(bean)
        }
    }

    /**
     * With the file present the animation is applied and reported at once as the CHARGE_ANIM
     * scene; otherwise downloadWallpaper with source 1 does the same once the download lands.
     */
    internal fun applyChargeWallpaper(bean: WallPaperBean) {
        val localPath = WallPaperModuleHelper.wallpaperLocalPath(activity, bean)
        val f: File = File(localPath)
        if (f.exists()) {
            ChargeManager.applyWallpaper(activity, bean)
            WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.CHARGE_ANIM, bean, PageTagHelper.getPageTag(activity))
        } else {
            downloadWallpaper(bean, 1)
        }
    }


    /**
     * 按壁纸类型设置：动态壁纸按当前模式设置，静态壁纸弹出设置框
     */
    internal fun setWallpaperByMode(holder: BaseViewHolder, bean: WallPaperBean) {
        // Dynamic wallpapers follow the service's current mode, static ones always get the setup
        // dialog; any other mode, or a type other than 0 or 1, does nothing.
        when (wallpaperType) {
            0 ->
                when (VideoWallpaperService.mode) {
                    WallpaperMode.SINGLE -> setSingleWallpaper(bean)
                    WallpaperMode.MULTICLASS ->{
                        // which == 1 sets this bean as the single wallpaper; any other choice adds
                        // it to the multiclass set.
                        DialogFactory.DialogBuilder(context)
                            .setDialog(SetMultiWallpaperDialog(context) { _: Boolean, which: Int ->
                                if (which == 1) {
                                    setSingleWallpaper(bean)
                                } else {
                                    MulticlassWallpaperSetHelper.addWallpaper(activity, bean)
                                }
                            })
                            .show()
                    }
                    else -> {
                    }
                }

            1 -> {
                WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
            }
        }
    }
    /**
     * 下载前展示激励广告
     */
    private fun reportAndShowDownloadAd(holder: BaseViewHolder, bean: WallPaperBean) {
        // Same ad flow with action code 1; closing or failing the ad both continue to the storage
        // permission step and download.
        val eventHelper = EventHelper().apply {
            this.bean = bean
            actionType = 1
            fromPage = if (wallpaperType == 0) {
                PageTag.DYNAMIC_DETAIL.des
            } else if (wallpaperType == 1) {
                PageTag.STATIC_DETAIL.des
            } else {
                ""
            }
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onConfirm() {
                AppSettings.recordEvent(StringDecoder.decode(""), 1)
                val scene = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                val container = AdContainer().apply {
                    attach(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                }
                AdShowController.Builder(
                    scene,
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                )
                    .setBypassLimit()
                    .withAdContainer(container)
                    .withListener(object : ShowAdCallback {
                        override fun onAdClose() {
                            requestStoragePermissionAndSet(holder, bean)
                        }

                        override fun onAdFail() {
                            requestStoragePermissionAndSet(holder, bean)
                        }
                    })
                    .build()
                    .loadAd(activity)
            }
        })
    }
}
