/*
 * Applies wallpapers and runs the steps that follow a successful set. Video wallpapers go through
 * setVideoWallpaper: it first saves the bean as JSON in SPUtils, then either resumes the running
 * VideoWallpaperService or opens the live-wallpaper chooser for a result. Static images are
 * written straight to WallpaperManager.setStream. After a set, onSetSuccess bumps the per-type
 * counters, lowers the remaining count, reports to the server and shows a success dialog, whose
 * hook posts ad or first/second-set events on EventBus. VIP gating answers through PayCallback2
 * onSuccess or onNext, and all state here lives for the whole process, next to SharedPreferences
 * counters.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.BannerAdLoader
import unnamed.DetailArgs
import unnamed.DialogFactory
import unnamed.DownloadTracker
import unnamed.EventTracker
import unnamed.ExecAuthor
import unnamed.FirstVideoWallpaperSetEvent
import unnamed.ForegroundAdTracker
import unnamed.InsertAdTriggerEvent
import unnamed.PayCallback2
import unnamed.PopCountStore
import unnamed.RecommendClickCallback
import unnamed.ReportSender
import unnamed.SecondVideoWallpaperSetEvent
import unnamed.StringDecoder
import unnamed.ActionCallback
import unnamed.WallPaperEvent
import unnamed.WallpaperTypeMapper

/**
 * A Kotlin object, so there is one instance per process; its vars start over when the process
 * restarts, while the SPUtils values persist.
 */
object WallPaperModuleHelper {

    // ---------- 防重复弹窗 ----------

    private var popupRef: WeakReference<BasePopupView>? = null

    /**
     * Overwritten by every setWallpaperFromDetail call and never reset here, so it keeps the value
     * from the most recent call until the next one.
     */
    var isDetained: Boolean = false

    /**
     * Held in memory only; it is empty until setCachedPath is called and is lost when the process
     * dies.
     */
    private var cachedPath: String = ""

    /**
     * Writes only the persisted preference; the in-memory isDetained field is not touched.
     */
    fun setDetainedFlag(value: Boolean) {
        SPUtils.getInstance().put(StringDecoder.decode(""), value)
    }

    /**
     * Any non-zero stored int counts as set. When nothing is stored, the result depends on the
     * mode: IAA falls back to 1 and so returns true, while every other mode falls back to 0 and
     * returns false.
     */
    fun isWallpaperSet(): Boolean {
        // The IAP branch and the final else both yield 0, so only IAA changes the default.
        val def = if (AppSettings.isIAA()) {
            1
        } else if (AppSettings.isIAP()) {
            0
        } else {
            0
        }
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), def) != 0
    }

    // ---------- 设置壁纸入口 ----------

    fun setWallpaperFromDetail(
        sonValue: WallPaperBean,
        activity: Activity,
        successFlag: Int,
        isDetained: Boolean = false,
    ) {
        // Stored before setVideoWallpaper runs, so the flag reflects this call even when that
        // method returns early because the file is missing.
        this.isDetained = isDetained
        setVideoWallpaper(sonValue, activity, successFlag)
    }

    /**
     * The order is: confirm the file and persist the bean, stop playback, then either resume the
     * already-selected service or launch the chooser with successFlag as the request code. The
     * caller's onActivityResult therefore gets successFlag back.
     */
    fun setVideoWallpaper(value: WallPaperBean, activity: Activity, successFlag: Int) {
        // A missing file returns silently; no activity result is set and no dialog is shown.
        if (!ensureWallpaperExist(activity, value)) return
        // Playback stops on both paths, before the active check, so resume starts from a stopped
        // service.
        VideoWallpaperService.stopWallpaper()
        // When this app's service is already the live wallpaper, the chooser is skipped, because
        // the service only needs to pick up the newly saved bean.
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.resume(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            // The extra carries the ComponentName of VideoWallpaperService, so the chooser opens
            // on this app's service.
            intent.putExtra(StringDecoder.decode(""), ComponentName(activity, VideoWallpaperService::class.java))
            try {
                // Both ad hooks run just before the app leaves for the chooser.
                ForegroundAdTracker.checkAdPending()
                BannerAdLoader.beforeStartActivity(activity)
                activity.startActivityForResult(intent, successFlag)
            } catch (ex: Exception) {
                ex.printStackTrace()
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Builds a bean that carries only the user-made fields. If its localPathBean is null,
     * ensureWallpaperExist takes the userMakeWallpaper branch of wallpaperLocalPath to find the
     * file.
     */
    fun setUserMakeWallpaper(activity: Activity, userMakeWallpaperId: String, successFlag: Int) {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = userMakeWallpaperId
        setVideoWallpaper(bean, activity, successFlag)
    }

    /**
     * Puts one string extra pair on the intent and starts the service directly.
     */
    fun startVideoWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * Builds the same intent shape as startVideoWallpaperService; it differs only in the decoded
     * extra values it passes.
     */
    fun startVideoWallpaperServiceSilently(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * A check with a side effect: when the file exists it writes the resolved localPathBean back
     * onto the bean and saves the whole bean as JSON, and loadSavedWallpaper reads that record.
     */
    private fun ensureWallpaperExist(context: Context, value: WallPaperBean): Boolean {
        // localPathBean 为空时按默认本地路径处理, 并确认文件存在
        var localPath = value.localPathBean
        // With no stored location, the path comes from wallpaperLocalPath; for example, a
        // non-user-made bean with id 42 resolves under the external files root as 42 plus a
        // suffix.
        if (localPath == null) {
            val defaultPath = wallpaperLocalPath(context, value)
            localPath = LocalPathBean(defaultPath)
        }
        // Type 0 is a plain file path and type 1 a URI string resolved through UriUtils; any other
        // type skips the existence check and is accepted.
        if (localPath.type == 0) {
            val file = File(localPath.path)
            if (!file.exists()) return false
        } else if (localPath.type == 1) {
            val file = UriUtils.uri2File(Uri.parse(localPath.path))
            if (!file.exists()) return false
        }
        // Mutates the caller's bean, so later uses see the resolved path instead of null.
        value.localPathBean = localPath
        val json = GsonUtils.toJson(value)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    fun loadSavedWallpaper(): WallPaperBean? {
        // A parse exception yields null, and so does an entry that is missing or unparsable.
        return try {
            GsonUtils.fromJson(SPUtils.getInstance().getString(StringDecoder.decode("")), WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getCachedPath(): String = cachedPath
    fun setCachedPath(path: String) { cachedPath = path }

    /**
     * Skipped entirely for type-1 VIP users. When nothing is stored the value counts as 1, so the
     * first decrement stores 0. The value never drops below 0: 3 becomes 2, and 0 stays 0.
     */
    fun decrementCount() {
        if (AppSettings.hasType1Vip()) return
        val cur = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1)
        if (cur > 0) SPUtils.getInstance().put(StringDecoder.decode(""), cur - 1)
    }

    /**
     * Adds success to the stored total, which starts at 0, and logs the old value, the delta and
     * the new value. A negative success lowers the total.
     */
    fun addToCount(success: Int) {
        val cur = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        val next = cur + success
        Tag.debug(StringDecoder.decode("") + cur + StringDecoder.decode("") + success + StringDecoder.decode("") + next)
        SPUtils.getInstance().put(StringDecoder.decode(""), next)
    }

    // ---------- 静态壁纸设置入口 ----------

    /**
     * setStream 的 which: 1=桌面, 2=锁屏, 3=桌面+锁屏
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setStaticWallpaper(
        context: Context,
        filePath: String,
        screen: SetupStaticWallpaperDialog.StaticWallpaperType,
    ): Boolean {
        // Returns false only for a missing file. Every other path returns true, even when the
        // Xiaomi intent path fails or the type falls through to the empty branch. IOException from
        // setStream propagates to the caller.
        val file = File(filePath)
        if (!file.exists()) return false
        val wm = WallpaperManager.getInstance(context)
        val w = ScreenUtils.getScreenWidth()
        val h = ScreenUtils.getScreenHeight()
        // The desired dimensions and the crop rect both use the screen size. For a 1080×2400
        // screen, the hint asks for the top-left 1080×2400 region of the image.
        wm.suggestDesiredDimensions(w, h)
        val input = FileInputStream(file)
        val rect = Rect(0, 0, w, h)
        when (screen) {
            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                // On Xiaomi ROMs the lock screen is set through an intent to a system component
                // instead of setStream.
                if (RomUtils.isXiaomi()) {
                    startLiveWallpaperIntent(context, filePath)
                } else {
                    wm.setStream(input, rect, false, WallpaperManager.FLAG_LOCK)
                }
            }

            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                // Flag FLAG_SYSTEM is value 1 in the which scheme above, so this sets only the
                // home screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wm.setStream(input, rect, false, WallpaperManager.FLAG_SYSTEM)
                } else {
                    wm.setStream(input)
                }
            }

            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                if (RomUtils.isXiaomi()) {
                    startLiveWallpaperIntent(context, filePath)
                } else if (!RomUtils.isHuawei() && StringDecoder.decode("") != RomUtils.getRomInfo().name) {
                    wm.setStream(
                        input,
                        rect,
                        false,
                        WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                    )
                } else {
                    // 先设置锁屏, 再单独设置桌面
                    wm.setStream(input, rect, false, WallpaperManager.FLAG_LOCK)
                    // The recursion opens a fresh FileInputStream, which is needed because the
                    // stream used for the lock call has already been consumed. Its Boolean result
                    // is ignored.
                    setStaticWallpaper(context, filePath, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                }
            }

            else -> {}
        }
        return true
    }

    /**
     * A missing file returns without starting anything. All exceptions are printed and swallowed,
     * so setStaticWallpaper still returns true.
     */
    private fun startLiveWallpaperIntent(context: Context, filePath: String) {
        try {
            val file = File(filePath)
            if (!file.exists()) return
            val uri = UriUtils.file2Uri(file)
            val component = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
            val intent = Intent(StringDecoder.decode(""))
            // Lets the receiving app read the content URI produced by UriUtils.file2Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.component = component
            if (context is Activity) {
                BannerAdLoader.beforeStartActivity(context)
                // The fixed request code 2 is how the calling activity recognises this result in
                // onActivityResult.
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // ---------- 设置成功回调 ----------

    fun onSetSuccess(
        activity: Activity,
        scene: SetSuccessScene,
        bean: ExecAuthor? = null,
        pageTag: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {},
    ) {
        // Counting runs first so the success dialog's hook sees the new value. On a first dynamic
        // set, for example, the video count goes from 0 to 1, and handleSetSuccess then posts
        // FirstVideoWallpaperSetEvent for a user who is not logged in.
        incrementTypeCount(scene.code)
        // Every scene except TOUCH_WALLPAPER lowers the remaining count.
        handleSetSuccessScene(scene)
        reportWallpaperSet(scene, bean)
        // The callback reaches only the decorate dialog; the normal success dialog is given the
        // handleSetSuccess hook instead.
        showSettingSuccessfulDialog(activity, scene, bean, pageTag, callback)
    }

    private fun handleSetSuccessScene(scene: SetSuccessScene) {
        when (scene) {
            SetSuccessScene.TOUCH_WALLPAPER -> {}
            else -> decrementCount()
        }
    }

    /**
     * Called from the success dialog or from handlePendingAction. It reads the per-type count
     * already stored, so it raises no counters itself.
     */
    private fun handleSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecAuthor?) {
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) return
        Tag.log(StringDecoder.decode("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val mainshang = WallpaperEnumType.VideoWallpaper
                // Count 1 or 2 triggers the first or second set event only for users who are not
                // logged in. Any other count, or a logged-in user, posts a plain insert-ad
                // trigger.
                if (getTypeCount(mainshang) == 1 && !AppSettings.isLoggedIn()) {
                    onFirstVideoWallpaperSet(activity)
                } else if (getTypeCount(mainshang) == 2 && !AppSettings.isLoggedIn()) {
                    onSecondVideoWallpaperSet()
                } else {
                    EventBus.getDefault().post(InsertAdTriggerEvent())
                }
            }

            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER,
            -> {
                EventBus.getDefault().post(InsertAdTriggerEvent())
            }

            SetSuccessScene.TEXT_LOCK -> {
                // The text lock scene passes 2 to the trigger event, while the other scenes use
                // its no-argument form.
                EventBus.getDefault().post(InsertAdTriggerEvent(2))
            }

            else -> {}
        }
    }

    private fun onFirstVideoWallpaperSet(activity: Activity) {
        Tag.log(StringDecoder.decode(""))
        EventBus.getDefault().post(FirstVideoWallpaperSetEvent())
    }

    private fun onSecondVideoWallpaperSet() {
        Tag.log(StringDecoder.decode(""))
        EventBus.getDefault().post(SecondVideoWallpaperSetEvent())
    }

    private fun reportSetSuccess(
        scene: SetSuccessScene,
        bean: ExecAuthor?,
        pageTag: PageTag,
    ) {
        // A null bean is reported with an empty execId, and the page comes from pageTag.info.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                scene.info,
                execId = bean?.execId ?: "",
                execType = pageTag.info,
            ),
        )
    }

    private fun reportWallpaperSet(scene: SetSuccessScene, bean: ExecAuthor? = null) {
        // Nothing is reported without a bean.
        val value = bean ?: return
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER,
            SetSuccessScene.STATIC_WALLPAPER,
            -> {
                // execId.toInt() throws NumberFormatException for an id that is not a decimal
                // integer, which escapes onSetSuccess before the success dialog is shown.
                reportWallpaperEvent(3, value.execId.toInt(), 0) { }
            }

            SetSuccessScene.WALLPAPER_3D -> {
                // 3D wallpapers use the separate set-count report instead of the event report.
                reportWallpaperSetSuccessCount(value.execId.toInt()) { }
            }

            else -> {}
        }
    }

    // ---------- 统计上报 ----------

    private fun reportWallpaperSetSuccessCount(
        id: Int,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), id)
        }
        // A new ReportSender is created per call; the optional callback receives whatever Boolean
        // the sender delivers.
        ReportSender().reportSetCount(json) { callback?.invoke(it) }
    }

    fun reportWallpaperEvent(uplift: Int, step: Int, type: Int = 0, callback: ((Boolean) -> Unit)? = null) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), uplift)
            put(StringDecoder.decode(""), step)
            put(StringDecoder.decode(""), type)
        }
        // Sends three integer fields; the callback is optional and simply relays the sender's
        // result.
        ReportSender().reportEvent(json) { callback?.invoke(it) }
    }

    fun reportWallpaperAction(kind: Int, id: Int, type: Int = 0, callback: ((Boolean) -> Unit)? = null) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), kind)
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), type)
        }
        // Same shape as reportWallpaperEvent but sent through reportAction. Here type carries 1
        // for add and 0 for cancel when called from sendFavorite.
        ReportSender().reportAction(json) { callback?.invoke(it) }
    }

    // ---------- 收藏 / 点赞 (kind 0 收藏, 1 点赞) ----------

    fun addFavorite(kind: Int, id: Int) = sendFavorite(kind, id, true)

    fun cancelFavorite(kind: Int, id: Int) = sendFavorite(kind, id, false)

    private fun sendFavorite(kind: Int, id: Int, add: Boolean) {
        // Kind 0 means collect and any other kind means like, per the section header. The event is
        // posted only when the server call reports success.
        reportWallpaperAction(kind, id, if (add) 1 else 0) { ok ->
            if (!ok) return@reportWallpaperAction
            // Exactly one of the four flags is true: kind 0 add gives (true, false, false, false),
            // and kind 1 cancel gives (false, false, false, true).
            val collect = kind == 0
            EventBus.getDefault().post(
                WallPaperEvent(id, add && collect, !add && collect, add && !collect, !add && !collect),
            )
        }
    }

    fun reportAndSetWallpaper(activity: Activity, successFlag: Int, bean: WallPaperBean) {
        // The set runs inside the report callback, which ignores its Boolean, so the wallpaper is
        // applied once the callback fires, whatever the report result.
        reportWallpaperEvent(2, bean.id, 0) { setVideoWallpaper(bean, activity, successFlag) }
    }

    // ---------- 广告触发 ----------

    private fun showAdThenInvoke(
        activity: Activity,
        scene: SetSuccessScene,
        type: String,
        onFinish: () -> Unit,
    ) {
        // VIP users skip the ad and continue at once.
        if (AppSettings.hasAnyVip()) {
            onFinish()
            return
        }
        // An unknown type falls back to the same tag as the first case, AD_44033.
        val tag = when (type) {
            StringDecoder.decode("") -> AdTag.AD_44033
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        DownloadTracker.track()
        // onFinish is tied to the ad listener, so the continuation runs only when that listener
        // fires.
        AdShowController.Builder(tag).markAdOnly()
            .withAdContainer(AdContainer())
            .withListener { onFinish() }
            .build()
            .loadAd(activity)
    }

    // ---------- "请支持作者" 弹窗 ----------

    fun showSupportAuthorDialog(
        activity: Activity,
        helper: EventHelper,
        callback: ActionCallback,
    ) {
        // Unlike the success dialogs, this one is built without setCancelable(false), so the
        // builder's default applies.
        DialogFactory.DialogBuilder(activity)
            .asCustom(SupportAuthorDialog(activity, callback, helper))
            .show()
    }

    // ---------- 计数 ----------

    fun getLaunchCount(): Int = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    /**
     * Reads, adds one and writes back, so a missing value becomes 1.
     */
    fun incrementLaunchCount() {
        val cur = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        SPUtils.getInstance().put(StringDecoder.decode(""), cur)
    }

    // ---------- VIP 管理 ----------

    fun checkVipBeforeSet(
        activity: Activity,
        helper: EventHelper,
        callback: PayCallback2<Int, Int>,
    ) {
        // Gates run in a fixed order. Any VIP, or a bean that FreeVipHelper reports as unlocked,
        // gives onSuccess(0). The ad gate gives onNext(0) when an ad should show and onSuccess(0)
        // otherwise. IAA users who are not logged in and hold an unlocked VIP-feature bean see the
        // single-pay dialog. Every remaining case goes to proceedWithVipCheck.
        val bean = helper.bean
        helper.actionType

        if (AppSettings.hasAnyVip()) {
            callback.onSuccess(0)
            return
        }

        // The is BaseBean check smart-casts bean for the FreeVipHelper call.
        if (bean != null && bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            callback.onSuccess(0)
            return
        }

        // Once the ad gate applies, this method always returns here, and the single-pay and VIP
        // checks below are skipped.
        if (AppSettings.needsAdGate()) {
            if (AdManager.shouldShowAd()) {
                callback.onNext(0)
            } else {
                callback.onSuccess(0)
            }
            return
        }

        if (AppSettings.isIAA() && !AppSettings.isLoggedIn() &&
            bean != null && bean.execVipFeatures == 1 &&
            bean is BaseBean && FreeVipHelper.isUnlockedForPlay(bean.execId)
        ) {
            // The single-pay dialog's own callback falls back to proceedWithVipCheck.
            showSinglePayDialog(activity, helper, callback)
        } else {
            proceedWithVipCheck(activity, helper, callback)
        }
    }

    /**
     * A shorter path than checkVipBeforeSet, with no free-unlock, ad-gate or single-pay checks.
     */
    fun checkVipAndProceed(
        activity: Activity,
        helper: EventHelper,
        callback: PayCallback2<Int, Int>,
    ) {
        if (AppSettings.hasAnyVip()) {
            callback.onSuccess(0)
            return
        }
        proceedWithVipCheck(activity, helper, callback)
    }

    private fun proceedWithVipCheck(
        activity: Activity,
        helper: EventHelper,
        callback: PayCallback2<Int, Int>,
    ) {
        // Decision table: a VIP action type already unlocked for play succeeds. A VIP-feature bean
        // (execVipFeatures 1) opens the VIP dialog whether or not the user is logged in. Other
        // logged-in cases call onNext(0). Other users who are not logged in call onNext(0), except
        // in IAP mode, where the first time the dialog is shown once.
        val bean = helper.bean
        val type = helper.actionType

        if (bean != null) {
            if (FreeVipHelper.isVipType(type) && FreeVipHelper.isUnlockedForPlay(bean.execId)) {
                callback.onSuccess(0)
                return
            }
        }

        if (AppSettings.isLoggedIn()) {
            // Only execVipFeatures equal to 1 counts as a VIP feature; other values continue with
            // onNext.
            if (bean != null && bean.execVipFeatures == 1) {
                showOpenVipDialog(activity, helper) { result ->
                    callback.onSuccess(result)
                }
            } else {
                callback.onNext(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {
            showOpenVipDialog(activity, helper) { result ->
                callback.onSuccess(result)
            }
        } else {
            if (AppSettings.isIAP()) {
                // The dialog shows only while the stored pop count is below 1. After one showing,
                // the same user takes onNext(0) instead.
                if (PopCountStore.readPopCount(StringDecoder.decode("")) < 1) {
                    // Cleared before showing, so this dialog does not run as the detail-page
                    // detain variant.
                    helper.isDetain4DetailVip = false
                    showOpenVipDialog(activity, helper) { result ->
                        callback.onSuccess(result)
                    }
                    // show() does not block, so the pop is recorded as soon as the dialog opens,
                    // not when it closes.
                    PopCountStore.recordPop(StringDecoder.decode(""))
                    return
                }
            }
            callback.onNext(0)
        }
    }

    private fun showOpenVipDialog(
        activity: Activity,
        helper: EventHelper,
        callback: (Int) -> Unit,
    ) {
        // Not cancelable, so the user can leave only through the dialog's own buttons; its result
        // goes to the callback unchanged.
        val popupBuilder = DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
        val vipBuilder = NewOpenVipDialog.Builder(activity)
        vipBuilder.setEventHelper(helper)
        vipBuilder.setCallback { result -> callback(result) }
        popupBuilder.asCustom(vipBuilder.build())
            .show()
    }

    // ---------- "设置成功" 弹窗 ----------

    fun showSettingSuccessfulDialog(
        activity: Activity,
        scene: SetSuccessScene,
        bean: ExecAuthor?,
        pageTag: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {},
    ) {
        // 上报埋点
        reportSetSuccess(scene, bean, pageTag)

        // A dynamic set whose bean qualifies as an assorted ad opens that activity instead of any
        // dialog, so handleSetSuccess is not reached.
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER &&
            AssortedWallpaperActivity.isAssortedAd(bean)
        ) {
            AssortedWallpaperActivity.launch(activity, bean)
            return
        }

        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            // The decorate dialog receives the caller's callback and no handleSetSuccess hook, so
            // decorate sets post no ad or first-set events here.
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(SettingSuccessful4DecorateDialog(activity, scene, bean, callback))
                .show()
        } else {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(
                    SettingSuccessfulDialog(
                        activity,
                        scene,
                        { handleSetSuccess(activity, scene, bean) },
                        bean,
                    ),
                )
                .show()
        }
    }

    // ---------- "设置成功推荐" 弹窗 ----------

    private fun showSetSuccessRecommendDialog(
        activity: Activity,
        scene: SetSuccessScene,
        bean: ExecAuthor?,
    ) {
        // The casts throw if the activity is not a FragmentActivity or if bean is null or not a
        // BaseBean.
        val builder = DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
        val fragmentActivity = activity as FragmentActivity
        builder
            .asCustom(
                SetSuccessRecommendDialog(
                    fragmentActivity, scene, bean as BaseBean,
                ).apply {
                    // A click first shows an ad, which VIP users skip, then opens the matching
                    // detail page.
                    setSuccessRecommendClickCallback = RecommendClickCallback { clickedBean, type ->
                        showAdThenInvoke(activity, scene, type) {
                            openDetailByScene(fragmentActivity, clickedBean, scene, type)
                        }
                    }
                },
            )
            .show()
    }

    // ---------- 按类型打开详情 ----------

    private fun openDetailByScene(
        activity: FragmentActivity,
        bean: BaseBean,
        scene: SetSuccessScene,
        pageTag: String,
    ) {
        // Branches on the type string from the recommend dialog; a string that matches no branch
        // does nothing.
        when (pageTag) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            -> {
                // A bean of the wrong class returns before any detail pages are closed.
                if (bean !is WallPaperBean) return
                val present = if (pageTag == StringDecoder.decode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                // Existing detail screens are finished before the new one launches, so only one
                // detail page of these kinds stays open.
                finishDetailPages()
                // The detail pager receives a one-item list starting at index 0.
                val args = DetailArgs(arrayListOf(bean), 0)
                // Which typing array, and which target scene below, apply depends only on which of
                // the two listed tags matched; a third outcome gives null typing.
                val typing = if (pageTag == StringDecoder.decode("")) {
                    intArrayOf(0)
                } else if (pageTag == StringDecoder.decode("")) {
                    intArrayOf(1)
                } else {
                    null
                }
                val targetScene = if (pageTag == StringDecoder.decode("")) {
                    DetailPresenter.TargetScene.SET_TEXT_LOCK
                } else {
                    DetailPresenter.TargetScene.COMMON
                }
                DetailPresenter.launch(
                    activity,
                    args,
                    0,
                    present,
                    typing = typing,
                    targetScene = targetScene,
                )
            }

            StringDecoder.decode("") -> {
                if (bean !is WallPaperBean) return
                finishDetailPages()
                DecorateDetailActivity.launch(activity, bean, true)
            }

            StringDecoder.decode("") -> {
                if (bean !is ThemeBean) return
                finishDetailPages()
                ThemeDetailAct.launch(activity, bean.execId, true)
            }
        }
    }

    /**
     * Finishes every open instance of all three detail activity classes through ActivityUtils.
     */
    private fun finishDetailPages() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * The dialog receives the caller's PayCallback2, and its setCallback hook retries
     * proceedWithVipCheck.
     */
    private fun showSinglePayDialog(
        activity: Activity,
        helper: EventHelper,
        callback: PayCallback2<Int, Int>,
    ) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(
                SinglePayConfirmDialog(
                    activity,
                    SinglePayConfirmDialog.Scene.WALLPAPER,
                    helper,
                    callback,
                ).apply {
                    setCallback { proceedWithVipCheck(activity, helper, callback) }
                },
            )
            .show()
    }

    // ---------- VideoWallpaperService ----------

    fun getPopupRef(): WeakReference<BasePopupView>? = popupRef
    /**
     * Held weakly so the popup can be collected once dismissed; callers must check get() for null.
     */
    fun setPopupRef(ref: WeakReference<BasePopupView>?) {
        popupRef = ref
    }

    /**
     * True only when a live wallpaper is active and both its service class name and package match
     * this app, compared without case. A static wallpaper has no wallpaperInfo, so the result is
     * false.
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        val wm = WallpaperManager.getInstance(context) ?: return false
        val info = wm.wallpaperInfo
        return info != null &&
            context != null &&
            VideoWallpaperService::class.java.name.equals(info.serviceName, true) &&
            context.packageName.equals(info.packageName, true)
    }

    /**
     * Type 0 is a path and type 1 a URI string; the method returns false when the resolved file is
     * missing.
     */
    fun setWallpaperFromPath(activity: Activity, path: String, type: Int = 0): Boolean {
        val file = when (type) {
            0 -> File(path)
            1 -> UriUtils.uri2File(Uri.parse(path))
            else -> File("")
        }
        if (!file.exists()) return false
        val wallpaperManager = WallpaperManager.getInstance(activity)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
        val fis = FileInputStream(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The literal 1 is WallpaperManager.FLAG_SYSTEM, so only the home screen changes.
            wallpaperManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, 1)
        } else {
            wallpaperManager.setStream(fis)
        }
        return true
    }

    // ---------- 分类型设置计数 ----------

    private fun getExternalFilesPath(context: Context): String {
        val appCacheDir = context.getExternalFilesDir(StringDecoder.decode(""))
        // When getExternalFilesDir returns null, Kotlin's nullable string concatenation yields the
        // text "null", not an empty path.
        return appCacheDir?.absolutePath + ""
    }

    /**
     * Raises the count for the mapped type and also the AllWallpaper total, unless the type is
     * AllWallpaper itself, which would otherwise be counted twice. For example, video 2 and all 5
     * become video 3 and all 6.
     */
    private fun incrementTypeCount(wallpaperType: Int) {
        val typeName = WallpaperTypeMapper.typeOf(wallpaperType)
        val current = getTypeCount(typeName)
        SPUtils.getInstance().put(getTypeKey(typeName), current + 1)
        if (typeName != WallpaperEnumType.AllWallpaper) {
            val sum = getTypeCount(WallpaperEnumType.AllWallpaper)
            SPUtils.getInstance().put(getTypeKey(WallpaperEnumType.AllWallpaper), sum + 1)
        }
    }

    /**
     * One preference key per enum value: a decoded prefix followed by typeName.
     */
    private fun getTypeKey(type: WallpaperEnumType) = StringDecoder.decode("") + type.typeName

    fun getTypeCount(type: WallpaperEnumType): Int =
        SPUtils.getInstance().getInt(getTypeKey(type), 0)

    // ---------- 路径工具 ----------

    fun wallpaperLocalPath(context: Context, bean: WallPaperBean): String =
        when {
            // User-made files take their id with no added suffix, while made and ordinary beans
            // append a decoded suffix to the numeric id.
            bean.userMakeWallpaper -> getExternalFilesRoot(context) + File.separator + "${bean.userMakeWallpaperId}"
            bean.make -> getExternalFilesRoot(context) + File.separator + "${bean.id}" + StringDecoder.decode("")
            else -> getExternalFilesRoot(context) + File.separator + "${bean.id}" + StringDecoder.decode("")
        }

    /**
     * Resolved through the application instance and ending in a separator. When the application or
     * its cache directory is null, the result starts with "null".
     */
    fun getCacheRootPath(): String =
        MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath + File.separator +
            StringDecoder.decode("") + File.separator

    fun getCacheMediaPath(): String =
        MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath + File.separator +
            StringDecoder.decode("") + File.separator

    private fun getExternalFilesRoot(context: Context): String {
        val appCacheDir = context.getExternalFilesDir(StringDecoder.decode(""))
        return appCacheDir?.absolutePath + ""
    }

    private fun getWallpaperFilesPath(context: Context): String {
        val appCacheDir = context.getExternalFilesDir(StringDecoder.decode(""))
        return appCacheDir?.absolutePath + ""
    }

    fun getCacheBasePath(context: Context): String =
        context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("")

    fun getCacheVideoPath(context: Context): String =
        context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("")

    fun getWallpaperCachePath(context: Context, bean: WallPaperBean): String =
        getCacheBasePath(context) + File.separator + bean.id + StringDecoder.decode("")

    /**
     * Made wallpapers put a decoded infix before ext; others use "id.ext", so id 42 with "mp4"
     * gives .../42.mp4.
     */
    fun buildWallpaperFilePath(context: Context, bean: WallPaperBean, ext: String): String =
        if (bean.make) {
            getWallpaperFilesPath(context) + File.separator + bean.id + StringDecoder.decode("") + ext
        } else {
            getWallpaperFilesPath(context) + File.separator + bean.id + "." + ext
        }

    fun getCachedVideoPath(context: Context, bean: VideoCommunityBean): String =
        context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + bean.videoId + StringDecoder.decode("")

    /**
     * workDir follows a decoded prefix with no separator in between, and ext is wrapped by two
     * further decoded parts.
     */
    fun buildCachePath(context: Context, workDir: String, ext: String): String =
        context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") +
            File.separator + StringDecoder.decode("") + workDir + File.separator + StringDecoder.decode("") + ext +
            StringDecoder.decode("")

    fun buildQrCodePath(context: Context, bean: QRCodeWpBean, ext: String): String {
        // The millisecond timestamp makes each call return a new name, such as .../7_<millis>.png
        // for id 7 and ext "png".
        val nowTime = System.currentTimeMillis()
        return getExternalFilesPath(context) + File.separator + "${bean.id}" + "_" + nowTime + "." + ext
    }

    /**
     * Same naming as buildQrCodePath but placed under getCacheVideoPath.
     */
    fun buildQrCodeFilePath(context: Context, bean: QRCodeWpBean, ext: String): String {
        val nowTime = System.currentTimeMillis()
        return getCacheVideoPath(context) + File.separator + "${bean.id}" + "_" + nowTime + "." + ext
    }

    fun getCacheDownloadPath(context: Context): String =
        context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") +
            File.separator + StringDecoder.decode("")

    fun getCacheClipPath(): String =
        MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath + File.separator +
            StringDecoder.decode("") + File.separator

    fun getCacheTempPath(): String =
        MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath + File.separator +
            StringDecoder.decode("") + File.separator

    // ---------- 外部入口 ----------

    fun showShareDialog(activity: Activity, bean: WallPaperBean?, type: Int) {
        DialogFactory.DialogBuilder(activity)
            .asCustom(ShareDialog(activity, type, bean))
            .show()
    }

    fun showSetupStaticDialog(activity: Activity, bean: WallPaperBean) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    fun downloadWallpaper(
        activity: Activity,
        bean: WallPaperBean,
        type: Int = 0,
        holder: BaseViewHolder? = null,
    ) {
        // Shows the row's progress container when a holder is given. The completion lambda is
        // empty, so nothing here hides it again.
        val rlProgress = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        rlProgress?.visibility = View.VISIBLE
        DownloadHelper.downloadWallpaper(activity, bean, {}, type)
    }

    @Throws(IOException::class)
    fun setWallpaperFromFile(activity: Activity, path: String?) {
        // File(String) throws NullPointerException for a null path.
        val file = File(path)
        if (file.exists()) {
            val wm = WallpaperManager.getInstance(activity)
            val w = ScreenUtils.getScreenWidth()
            val h = ScreenUtils.getScreenHeight()
            wm.suggestDesiredDimensions(w, h)
            val input = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Sets only the home screen. An IOException from setStream propagates before the
                // success dialog is shown.
                wm.setStream(input, Rect(0, 0, w, h), false, WallpaperManager.FLAG_SYSTEM)
            } else {
                wm.setStream(input)
            }
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode("")))
                .show()
        } else {
            // A missing file shows the failure dialog without a message argument.
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
        }
    }

    /**
     * Returns true when nothing has been stored.
     */
    fun isFirstRun(): Boolean =
        SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true)

    // ---------- 调用方使用的其它名字 ----------

    val instance: WallPaperModuleHelper get() = this

    /** 壁纸声音: isFirstRun 为 true 时静音 */
    fun setFirstRun(muted: Boolean) = SPUtils.getInstance().put(StringDecoder.decode(""), muted)
    /**
     * isMute and isCallVoiceMuted read through isFirstRun, and setMute, setCallVoiceMuted and
     * setWallpaperActive write through setFirstRun, so all of them share whatever preference those
     * two use.
     */
    fun isMute(): Boolean = isFirstRun()
    fun setMute(muted: Boolean) = setFirstRun(muted)
    fun isCallVoiceMuted(): Boolean = isFirstRun()
    fun setCallVoiceMuted(muted: Boolean) = setFirstRun(muted)
    fun setWallpaperActive(muted: Boolean) = setFirstRun(muted)

    /**
     * All four forward with type 0 and no callback, so the caller's type becomes the first field
     * of the event report.
     */
    fun reportCountEvent(type: Int, wallpaperId: Int) = reportWallpaperEvent(type, wallpaperId)
    fun reportAction(type: Int, wallpaperId: Int) = reportWallpaperEvent(type, wallpaperId)
    fun reportBehavior(type: Int, wallpaperId: Int) = reportWallpaperEvent(type, wallpaperId)
    fun recordAction(type: Int, wallpaperId: Int) = reportWallpaperEvent(type, wallpaperId)

    /**
     * Forwards isDetained, unlike start below, which leaves the field unchanged.
     */
    fun setWallpaper(bean: WallPaperBean, activity: Activity, successFlag: Int, isDetained: Boolean = false) =
        setWallpaperFromDetail(bean, activity, successFlag, isDetained)

    /**
     * Calls setVideoWallpaper directly, keeping the last isDetained value.
     */
    fun start(bean: WallPaperBean, activity: Activity, successFlag: Int) = setVideoWallpaper(bean, activity, successFlag)

    fun setUserMadeWallpaper(activity: Activity, userMakeWallpaperId: String, successFlag: Int) =
        setUserMakeWallpaper(activity, userMakeWallpaperId, successFlag)

    /**
     * Same defaults as onSetSuccess, with the page tag renamed to from.
     */
    fun showSetSuccess(
        mContext: Activity,
        scene: SetSuccessScene,
        bean: ExecAuthor? = null,
        from: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {},
    ) = onSetSuccess(mContext, scene, bean, from, callback)


    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String = getCachedVideoPath(context, bean)
    /**
     * Both aliases return the same path as wallpaperLocalPath.
     */
    fun getDecorateVideoPath(context: Context, bean: WallPaperBean): String = wallpaperLocalPath(context, bean)
    fun getPreviewVideoPath(context: Context, bean: WallPaperBean): String = wallpaperLocalPath(context, bean)

    // ---------- 详情页会话与待办 ----------

    private var currentSession = ""
    /**
     * In memory only and false at process start; nothing here clears it after handlePendingAction
     * runs.
     */
    private var pendingAction = false

    fun setCurrentSession(session: String) { currentSession = session }
    fun getCurrentSession(): String = currentSession
    fun isPendingAction(): Boolean = pendingAction
    fun setPendingAction(pending: Boolean) { pendingAction = pending }

    // 设置成功后待办：按类型 (1 静态) 走设置成功的后续流程
    fun handlePendingAction(activity: Activity, bean: ExecAuthor?, type: Int, callback: ((Int) -> Unit)?) {
        // Type 1 maps to the static scene and every other value to the dynamic scene. No counters
        // are raised here, so the first and second checks use the counts already stored.
        handleSetSuccess(activity, if (type == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER, bean)
        // The callback runs right after the events are posted and receives the original type.
        callback?.invoke(type)
    }
}
