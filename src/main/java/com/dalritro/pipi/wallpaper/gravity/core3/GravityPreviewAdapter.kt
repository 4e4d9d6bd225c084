/*
 * Shows gravity wallpaper previews in a list and lets the user set one as wallpaper. selectItem
 * reports analytics, shows the item's progress overlay and starts a download. When the download
 * for that same item succeeds, the set button is enabled and resetPreview builds an OpenGL preview
 * in the item's previewView, fading out the static background. A tap on the button runs through an
 * optional storage permission request, then a VIP check or rewarded-ad dialog, and ends in
 * applyWallpaper. The methods share currentPosition, holderMap, the single glSurfaceView and the
 * backgroundView it covers. setPreviewActivity must run before any click or ad path.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.ActionCallback
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.DownloadListener2
import unnamed.EventBuilder
import unnamed.EventReporter4
import unnamed.EventTracker
import unnamed.GravityAuthHelper
import unnamed.GravityImageDownloader
import unnamed.GravityJsonBuilder
import unnamed.GravityRenderFactory
import unnamed.ImageLoader
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PayCallback2
import unnamed.AdShowController
import unnamed.AdShowListener
import unnamed.StringDecoder
import unnamed.UserSession

// 自定义预览适配器
class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreModule {
    /**
     * lateinit, so the click, VIP, ad and permission paths throw if this is read before
     * setPreviewActivity has set it.
     */
    private lateinit var previewActivity: GravityPreviewActivity
    private var previewContainer: FrameLayout? = null
    /**
     * The one live GL preview; resetPreview releases it before another is posted, so only the
     * current item renders.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    /**
     * -1 means nothing is selected; resetPreview stops after teardown in that case.
     */
    private var currentPosition = -1
    /**
     * Background image of the previewed item, made visible again when the preview moves to another
     * item.
     */
    private var backgroundView: ImageView? = null
    /**
     * Filled in convert with layoutPosition as the key; each key holds the holder most recently
     * bound at that position.
     */
    private var holderMap = HashMap<Int, BaseViewHolder>()

    fun setPreviewActivity(activity: GravityPreviewActivity) {
        this.previewActivity = activity
    }


    fun setPreviewContainer(container: FrameLayout) {
        previewContainer = container
    }

    /**
     * Precondition: position must index data and already have a bound holder in holderMap, or
     * data[position] or the !! below throws.
     */
    fun selectItem(position: Int) {
        //统计
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                action = StringDecoder.decode(""),
                area = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                loc = GravityPreviewActivity.instance.info
            )
        )
        val bean = data[position]

        val event = EventBuilder(
            bean.id.toString(),
            UserSession.userId,
            AnalyticsConfig.getPreviewChannel()
        )
        event.setFirstDay(AppSettings.getFirstDayFlag().toString())
        event.setSex(AppSettings.getSex().toString())
        // Uses the preview channel, while handleBean reports the same kind of event with the plain
        // channel.
        EventReporter4.report(event)
        // Set before downloadGravity, because both the download call and its callbacks read
        // currentPosition.
        currentPosition = position

        Tag.printDefault(StringDecoder.decode("") + currentPosition)
        // The overlay is hidden again in onDownloadSucceeded.
        holderMap[currentPosition]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
        downloadGravity()

    }

    /**
     * Downloads the item at currentPosition. Callbacks compare the finished id with the item at
     * currentPosition now, so results for an item the user left are dropped. Example: select
     * position 2 (id 10), then position 3 (id 11); a success for id 10 sees getItem(3).id = 11 and
     * returns.
     */
    private fun downloadGravity() {
        GravityImageDownloader(object : DownloadListener2 {
            override fun onDownloadSucceeded(id: Int) {
                if (getItem(currentPosition).id != id) {
                    return
                }
                // Config is refreshed only after the id check here, but before it in
                // onDownloadFailed, so failures always refresh it.
                AppSettings.refreshConfig()
                // The set button becomes usable only once this item's assets have downloaded.
                holderMap[currentPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled = true
                holderMap[currentPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                // Tears down the previous GL view and builds one for this item.
                resetPreview()
            }

            override fun onDownloadFailed(id: Int) {
                AppSettings.refreshConfig()
                if (getItem(currentPosition).id != id) {
                    return
                }
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        }).startDownload(getItem(currentPosition))
    }

    /**
     * 处理壁纸设置
     */
    private fun applyWallpaper() {
        // Base and detail JSON from this builder feed both the stored copies and the auth request.
        val json = GravityJsonBuilder(getItem(currentPosition))
        val isAuth = GravityAuthHelper.isAuthRequired(context)
        // Only when auth is required: record the 3D success scene and store both JSON strings in
        // SPUtils before auth starts.
        if (isAuth) {
            WallPaperModuleHelper.onSetSuccess(previewActivity, SetSuccessScene.WALLPAPER_3D, getItem(currentPosition), previewActivity.pageTag)
            SPUtils.getInstance().put(
                StringDecoder.decode(""),
                json.buildBaseJson().toString()
            )
            SPUtils.getInstance().put(
                StringDecoder.decode(""),
                json.buildDetailJson().toString()
            )
        }
        // Runs in both branches, with request code 200, both JSON objects and the cache temp path.
        GravityAuthHelper.startAuth(
            previewActivity,
            200,
            GravityAuthHelper.AuthParams(
                json.buildBaseJson(),
                json.buildDetailJson(),
                WallPaperModuleHelper.getCacheTempPath()
            )
        )
    }

    /**
     * 显示激励广告
     */
    private fun showRewardAd() {

        // Reads the item at call time, so it follows currentPosition.
        val bean = getItem(currentPosition)
        //展示Dialog引导
        val eventHelper = EventHelper().apply {
            this.bean = bean
            // Same action type as handleBean uses.
            actionType = 4
            fromPage = StringDecoder.decode("")
        }
        // The ad is built and loaded only after the user acts in this dialog.
        WallPaperModuleHelper.showSupportAuthorDialog(previewActivity, eventHelper,
            object : ActionCallback {
                override fun onAction() {
                    AppSettings.reportEvent(StringDecoder.decode(""), 1)
                    val rewardedAd = AdShowController.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""), AdType.MOTIVATIONAL
                    ).setBypassLimit().withListener(object : AdShowListener() {
                        // 奖励时已设置壁纸，关闭时不再重复设置
                        private var applied = false

                        override fun onAdRewarded(view: AdShowController) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    action = StringDecoder.decode(""),
                                    area = StringDecoder.decode(""),
                                    element = StringDecoder.decode(""),
                                    module = StringDecoder.decode(""),
                                    state = StringDecoder.decode("")
                                )
                            )
                            // Set before applying, so the later onAdClosed call skips a second
                            // apply.
                            applied = true
                            applyWallpaper()
                        }

                        override fun onAdShown(view: AdShowController) {
                            AppSettings.refreshConfig()
                        }

                        // Closing without a reward still applies the wallpaper. Example: rewarded
                        // then closed gives one applyWallpaper; closed with no reward also gives
                        // one.
                        override fun onAdClosed(view: AdShowController) {
                            AppSettings.refreshConfig()
                            if (!applied) applyWallpaper()
                        }

                        // Failure is only tracked; this callback does not apply the wallpaper.
                        override fun onAdFailed(view: AdShowController) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    action = StringDecoder.decode(""),
                                    area = StringDecoder.decode(""),
                                    module = StringDecoder.decode(""),
                                    state = StringDecoder.decode("")
                                )
                            )
                        }

                    }).build()
                    // Loading runs through the listener above, and the listener decides whether
                    // the wallpaper is applied.
                    rewardedAd.loadAd(previewActivity)
                }
            })
    }

    /**
     * 处理壁纸设置点击事件
     */
    private fun handleBean(bean: GravityBean) {
        // Reports each set attempt before the ad or VIP decision.
        val event = EventBuilder(
            bean.id.toString(),
            UserSession.userId,
            AnalyticsConfig.getChannel()
        )
        event.setFirstDay(AppSettings.getFirstDayFlag().toString())
        event.setSex(AppSettings.getSex().toString())

        EventReporter4.report(event)

        // When ads may be shown, the VIP check decides. onSuccess applies at once and onFailure
        // goes to the rewarded-ad dialog. Otherwise the wallpaper is applied directly.
        if (canShowRewardAd()) {
            val eventHelper = EventHelper().apply {
                this.bean = bean
                actionType = 4
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }
            WallPaperModuleHelper.checkVipBeforeSet(
                previewActivity, eventHelper,
                object : PayCallback2<Int, Int> {
                    override fun onSuccess(data: Int) {
                        applyWallpaper()
                    }

                    override fun onFailure(error: Int) {
                        showRewardAd()
                    }

                }
            )
        } else {
            applyWallpaper()
        }
    }

    /**
     * Binds one page: registers its holder, sets the VIP tag, background image and button style,
     * and wires the set button.
     */
    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Lets selectItem, downloadGravity and resetPreview find this item's views by position.
        holderMap[holder.layoutPosition] = holder
        // Only vipFeatures == 1 shows the tag; any other value hides it, which also clears a
        // recycled view.
        if (item.vipFeatures == 1) { // vip
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        ImageLoader.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById(R.id.previewBackground) as ImageView)

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).apply {
            // The button background depends on login state.
            setBackgroundResource(if (AppSettings.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Ignores repeat taps on the same view within 1000 ms.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    action = StringDecoder.decode(""),
                    area = StringDecoder.decode(""),
                    element = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    code = item.id.toString(),
                    gender = AppSettings.getSex(),
                    loc = GravityPreviewActivity.instance.info
                )
            )
            // Personal login adds a read/write permission request before handleBean. Denial shows
            // a toast and stops.
            if (!AppSettings.isLoggedInPersonal()) {
                handleBean(item)
            } else {
                PermissionHelper.requestPermission4RW(previewActivity, object : PermissionHelper.PermissionCallback {
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onGranted() {
                        handleBean(item)
                    }
                })
            }
        }
    }


    /**
     * True only when ads are allowed, the user has none of the three VIP kinds, and either
     * isSameSource(288) holds or no wallpaper has been set yet.
     */
    private fun canShowRewardAd(): Boolean {
        return if (AdManager.shouldShowAd() &&
            !AppSettings.hasType1Vip() &&
            !AppSettings.hasType2Vip() &&
            !AppSettings.hasPremiumVip() &&
            (AppSettings.isSameSource(288) || !WallPaperModuleHelper.isWallpaperSet())
        ) {
            true
        } else {
            false
        }
    }

    /**
     * 重置预览视图
     */
    private fun resetPreview() {
        // Release first, so two GL surfaces never run at once.
        glSurfaceView?.release()
        glSurfaceView = null
        // Shows the previous item's static image again before the preview moves on.
        backgroundView?.visibility = View.VISIBLE
        if (currentPosition == -1) {
            return
        }
        // Remembers the new item's background so setupPreviewView can fade it and the next reset
        // can restore it.
        backgroundView = holderMap[currentPosition]!!.itemView.findViewById(R.id.previewBackground) as ImageView
        // post defers setup to the UI queue. setupPreviewView reads currentPosition when it runs,
        // not when it was posted.
        backgroundView!!.post { setupPreviewView() }


        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                action = StringDecoder.decode(""),
                area = StringDecoder.decode(""),
                element = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                code = getItem(currentPosition)?.id.toString(),
                gender = AppSettings.getSex(),
                loc = GravityPreviewActivity.instance.info
            )
        )
    }

    /**
     * Builds themes from the cache path and base JSON, a RenderObject from the detail JSON string,
     * and a renderer from both, then puts the GL view into the item.
     */
    private fun setupPreviewView() {
        val json = GravityJsonBuilder(getItem(currentPosition))
        val themes = ThemesListObject(
            WallPaperModuleHelper.getCacheTempPath(),
            json.buildBaseJson()
        )
        val renderObject = RenderObject(json.buildDetailJson().toString())

        glSurfaceView = GLSurfaceView4D(
            context,
            themes,
            GravityRenderFactory.create(renderObject, themes)
        )

        val fl = holderMap[currentPosition]!!.itemView.findViewById(R.id.previewView) as FrameLayout
        // Clears the frame so it holds only the new surface.
        fl.removeAllViews()
        fl.addView(glSurfaceView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        // Fades the static background out over 1200 ms to reveal the GL surface beneath.
        AnimationUtils.animateTo(backgroundView!!, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
    }

    /**
     * Unlike resetPreview, this leaves backgroundView and currentPosition as they are and only
     * frees the renderer.
     */
    fun releaseRenderer() {
        glSurfaceView?.apply {
            release()
        }
        glSurfaceView = null
    }
}
