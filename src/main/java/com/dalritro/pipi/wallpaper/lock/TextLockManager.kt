/*
 * Coordinates the text lock feature: it checks the overlay and accessibility permissions, makes
 * sure the chosen wallpaper file is on disk, binds a local service and shows or hides the lock
 * whenever the foreground app changes. The entry path is setTextLock, then
 * requestOverlayPermission, then ensureTextLockFile, then applyTextLock; each step runs the next
 * only on success. All state lives in this singleton and in preferences: the cached wallpaper, the
 * selected apps, a weak binder reference and the debounce timestamp. Several boolean flags are
 * shared between differently named switches. The service must be bound before showLock or hideLock
 * can have any effect.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppSettings
import unnamed.AppStorage
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.DownloadCallback2
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.StringMatcher

/**
 * 文字锁屏管理器
 *
 * 职责：
 *  - 检查/申请悬浮窗权限
 *  - 管理选中的应用列表
 *  - 绑定文字锁屏服务
 *  - 处理前台应用变化，控制文字锁屏的显示/隐藏
 *
 */
object TextLockManager {

    // ==================== 持久化存储 ====================

    /** 壁纸 Bean JSON 的 SharedPreferences 键 */
    private val beanJsonKey = StringDecoder.decode("")

    /** 悬浮窗权限已授予标记键 */
    private val overlayGrantedKey = StringDecoder.decode("")

    /** 存储键（当前未使用） */
    private val textLockRecordKey = StringDecoder.decode("")

    /** 文字锁屏使能开关键 */
    private val textLockEnabledKey = StringDecoder.decode("")

    /** 壁纸 Bean JSON 的 AppStorage 键 */
    private val beanJsonStoreKey = StringDecoder.decode("")

    /** 壁纸路径的 AppStorage 键 */
    private val imagePathStoreKey = StringDecoder.decode("")

    /** 最后前台应用包名的 SharedPreferences 键 */
    private val lastForegroundAppKey = StringDecoder.decode("")

    /** 应用列表的 SharedPreferences 键 */
    private val appListKey = StringDecoder.decode("")

    /** 文字锁屏已设置标记键 */
    private val textLockSetKey = StringDecoder.decode("")

    /** 文字锁屏强制启用标记键 */
    private val textLockForcedKey = StringDecoder.decode("")

    // ==================== 缓存字段 ====================

    /** 文字锁屏服务 Binder 的弱引用 */
    private var binderReference: WeakReference<TextLockService.TextLockBinder>? = null

    /** 当前选中的应用列表 */
    private var selectedApps: ArrayList<AppInfoBean>? = null

    /** 上次检查文字锁屏的时间戳（毫秒） */
    private var lastCheckTime = 0L

    /** 待设置的壁纸 Bean */
    private var cachedWallPaper: WallPaperBean? = null

    /** 服务绑定回调 */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // Called by the system after bindTextLockService; only from here on can getBinder return a
        // binder.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.i(StringDecoder.decode(""))
            // The cast succeeds only for the service's own in-process binder; any other IBinder
            // throws ClassCastException. Only a weak reference is kept, so once the binder is
            // collected, getBinder returns null and the show and hide calls do nothing.
            setBinderReference(WeakReference<TextLockService.TextLockBinder>(service as TextLockService.TextLockBinder))
        }

        // Only logs; the stored reference is not cleared here and is left to the weak reference.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.i(StringDecoder.decode(""))
        }
    }

    /** 检查文字锁屏的最小时间间隔（毫秒）- 防抖动控制 */
    private var minCheckIntervalMillis = 1000L

    // ==================== 权限相关方法 ====================

    /** 权限请求回调接口 */
    interface PermissionCallback {
        /** 权限申请结果 */
        fun onGranted()
        fun onFailed()
    }

    /** 临时权限回调变量（用于权限请求流程中的临时保存） */
    private var permissionCallback: PermissionCallback? = null

    // ==================== 文字锁屏相关方法 ====================

    /**
     * 设置文字锁屏已设置标记
     */
    private fun setTextLockSet() {
        // This is the flag that isTextLockSet reads back.
        SPUtils.getInstance().put(textLockSetKey, true)
    }

    /**
     * Returns true only when the global accessibility switch reads 1 and the enabled-services list
     * contains this app's DecorateAccessibilityService.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        // Builds the "package/fully.qualified.Class" form used for entries in the system's
        // colon-separated list of enabled services.
        val service = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var enabled = 0
        try {
            // If the setting is missing, the exception is swallowed and enabled stays 0, so the
            // method returns false.
            val settingValue = Settings.Secure.getInt(context.applicationContext.contentResolver,
                StringDecoder.decode(""))
            enabled = settingValue
        } catch (ignored: Settings.SettingNotFoundException) {}

        // Each service entry in the setting value is split off at ':' and checked one by one.
        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        if (enabled == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver,
                StringDecoder.decode(""))
            if (settingValue != null) {
                colonSplitter.setString(settingValue)
                while (colonSplitter.hasNext()) {
                    val componentName = colonSplitter.next()
                    // The third argument is passed as true to StringMatcher.isMatch for each
                    // comparison.
                    if (StringMatcher.isMatch(componentName, service, true)) {
                        return true
                    }
                }
            }
        }
        return false

    }

    /**
     * 检查设备是否已授予悬浮窗权限
     *
     * @return true 已授权或系统版本低于 M
     */
    fun hasOverlayPermission(): Boolean {
        // Below API 23 (M), overlay drawing needs no runtime grant, so the check passes without
        // asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 记录悬浮窗权限已手动授予到本地
     */
    fun setOverlayGranted() {
        SPUtils.getInstance().put(overlayGrantedKey, true)
    }

    /**
     * 设置文字锁屏（从外部调用的入口）
     *
     * @param activity 宿主 Activity
     * @param wallPaperBean 要使用的壁纸
     * @param success 设置完成后的回调
     */
    fun setTextLock(activity: Activity?, wallPaperBean: WallPaperBean?, success: () -> Unit = {}) {
        // A null activity or bean ends the call silently, and success is never called.
        if(activity == null) return
        if (wallPaperBean == null) return
        // The Int result is ignored; this lambda is only reached after the permission step reports
        // 200.
        requestOverlayPermission(activity) {
            Tag.i(StringDecoder.decode(""))
            // A file download may happen here first, so applyTextLock can run well after
            // setTextLock returns.
            ensureTextLockFile(activity, wallPaperBean) {
                Tag.i(StringDecoder.decode(""))
                applyTextLock(activity, wallPaperBean, success)
            }
        }
    }

    /**
     * 请求悬浮窗权限
     *
     * 如果已有权限，直接执行回调；否则弹出对话框引导用户授权。
     *
     * @param activity 宿主 Activity
     * @param callback 权限获取结果的回调，200=成功
     */
    private fun requestOverlayPermission(activity: Activity, callback: (Int) -> Unit) {
        // Both the overlay permission and the accessibility service are needed; if either is
        // missing, the dialog is shown.
        if (hasOverlayPermission() && isAccessibilityEnabled(activity)) {
            callback(200)
            return
        }
        // Only a result of 200 from the dialog is passed on; any other value ends the flow without
        // calling back.
        DialogFactory.DialogBuilder(activity)
            .setDialog(Permission4TextLockDialog(activity
            ) { permission: Int ->
                if (permission == 200) {
                    callback(200)
                }
            })
            .show()
    }

    /**
     * 按 Intent action 打开页面
     *
     * @param context 上下文
     */
    fun openActionPage(context: Context) = context.startActivity(Intent(StringDecoder.decode("")))

    /**
     * 设置选中的应用列表
     *
     * @param selectedApps 用户选择的应用列表
     */
    fun setSelectedApps(selectedApps: ArrayList<AppInfoBean>?) {
        this.selectedApps = selectedApps
    }

    /**
     * 应用文字锁屏（权限已满足后的核心操作）
     *
     * @param activity        宿主 Activity
     * @param wallPaperBean   壁纸 Bean
     * @param success         完成后回调
     */
    fun applyTextLock(activity: Activity, wallPaperBean: WallPaperBean, success: () -> Unit = {}) {
        // Setting this flag also turns on the app lock, because enableAppLock and isOverlayGranted
        // use the same key.
        setOverlayGranted()
        cachedWallPaper = wallPaperBean
        SPUtils.getInstance().put(beanJsonKey, GsonUtils.toJson(cachedWallPaper))
        // Binding is asynchronous: success below runs before onServiceConnected, so an early
        // checkTextLockRunning can find no binder.
        bindTextLockService(activity)
        WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.TEXT_LOCK, wallPaperBean, PageTagHelper.getPageTag(activity))
        // Saves whatever setSelectedApps last stored; if nothing was stored, the list is null and
        // an empty package list is saved.
        saveSelectedApps()
        setTextLockSet()

        // Runs right after the bind request, not after the service connects.
        success()

    }

    /**
     * 请求修饰视图权限（用于显示系统级悬浮窗）
     *
     * 启动 PermissionForDecorateViewActivity 进行权限引导，通过回调返回结果。
     *
     * @param context 上下文
     * @param callback 权限结果回调，1=成功，0=失败
     */
    fun requestDecoratePermission(context: Context, callback: Callback2<Int?>) {
        // Only one request can be pending at a time; a new call replaces the previous callback,
        // which then never fires.
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }
            override fun onFailed() {
                callback.call(0)
            }
        }
        // PermissionForDecorateViewActivity is expected to end with notifyPermissionGranted or
        // notifyPermissionFailed; otherwise the callback stays pending.
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * 隐藏文字锁屏
     */
    fun stopTextLock() {
        // Does nothing when no binder is held or it has been collected.
        getBinder()?.hideLock()
    }

    /** 通知权限已授予 */
    fun notifyPermissionGranted() {
        // The field is cleared after each delivery, so a stored callback fires at most once.
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    /** 通知权限申请失败 */
    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /** 清除文字锁屏启用标记 */
    fun clearTextLockEnabled() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    /**
     * 记录当前时间为上次检查时间
     */
    fun recordCheckTime() {
        lastCheckTime = System.currentTimeMillis()
    }

    /**
     * 处理前台应用变化事件
     *
     * 根据前台应用是否为选中的应用，控制文字锁屏的显示/隐藏。
     *
     * @param currentApp 当前前台应用包名
     */
    fun onForegroundAppChanged(currentApp: String) {
        // When the app-lock flag is off, foreground changes are ignored entirely.
        if (isOverlayGranted()) {
            // The saved package names are parsed again from preferences on every change; the
            // in-memory selectedApps is not used here.
            if (currentApp in getSavedPackageNames()) {
                checkTextLockRunning()
            } else {
                stopTextLock()
            }
        }
    }

    /**
     * 从 SharedPreferences 获取保存的应用包名列表
     *
     * @return 应用包名列表
     */
    fun getSavedPackageNames(): List<String> {
        // Reads the JSON array written by saveAppList.
        val json = SPUtils.getInstance().getString(appListKey, StringDecoder.decode(""))
        // The list is parsed with GsonUtils and returned as parsed, with no null or empty handling
        // here.
        val appList = GsonUtils.fromJson<List<String>>(json,GsonUtils.getListType(String::class.java))
        return appList
    }

    /**
     * 根据页面标签返回对应的字符串
     *
     * @param pageTag 页面标签（{@link PageTag} 的值）
     * @return 对应的字符串
     */
    fun getPageTagName(pageTag: String?): String {
        // Matches the tag against the info strings of the two PageTag entries; null or any other
        // tag falls to else.
        return when (pageTag) {
            PageTag.TEXT_LOCK_LIST_VIEW.info -> StringDecoder.decode("")
            PageTag.VIDEO_COMMUNITY.info -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * 获取最后记录的前台应用包名
     *
     * @return 前台应用包名
     */
    fun getLastForegroundApp(): String = SPUtils.getInstance().getString(lastForegroundAppKey, StringDecoder.decode(""))

    /**
     * 获取当前选中的应用列表
     *
     * @return 应用列表，可能为 null
     */
    fun getSelectedApps(): ArrayList<AppInfoBean>? = selectedApps

    /**
     * 设置最后前台应用包名
     *
     * @param packageName 应用包名
     */
    fun setLastForegroundApp(packageName: String) {
        SPUtils.getInstance().put(lastForegroundAppKey, packageName)
    }

    /**
     * 已有待设置的壁纸且距上次检查超过防抖间隔时，触发显示文字锁屏
     *
     * 调用时机：前台应用变化回调中
     */
    fun checkTextLockRunning() {
        // lastCheckTime is only updated by recordCheckTime, not here. For example, with a 1000 ms
        // interval recorded at t=5000, a call at t=5800 returns (800 is not more than 1000), while
        // a call at t=6001 shows the lock. At exactly t=6000 it still returns, because the test is
        // strictly greater.
        if (getCachedWallPaper() == null || !hasIntervalElapsed()) {
            return
        }
        // Safe-call: when the service is not yet connected, the show request is dropped.
        getBinder()?.showLock()
    }

    /**
     * 从 AppStorage 获取上次设置的壁纸路径
     *
     * @return 壁纸路径字符串
     */
    fun getImagePath(): String {
        return AppStorage.getPrefs().getString(imagePathStoreKey, "")
    }

    /**
     * 同时保存壁纸 Bean JSON 和路径到 AppStorage
     *
     * @param beanJson 壁纸 Bean JSON 字符串
     * @param path     壁纸路径
     */
    fun saveImageAndTag(beanJson: String, path: String) {
        saveBeanJson(beanJson)
        saveImagePath(path)
    }

    /**
     * 若已记录悬浮窗权限标记，则重新绑定文字锁屏服务
     *
     * @param context 上下文
     */
    fun restoreTextLockService(context: Context) {
        // Rebinding happens only when the app-lock flag is set; writing the flag again leaves its
        // value true.
        if (isOverlayGranted()) {
            setOverlayGranted()
            bindTextLockService(context)
        }
    }

    /**
     * 读取文字锁屏强制启用标记
     *
     * @return true 表示已设置该标记
     */
    fun isTextLockEnabled(): Boolean = SPUtils.getInstance().getBoolean(textLockForcedKey, false)

    /**
     * 设置文字锁屏已启用标记
     */
    fun setTextLockEnabled() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    /**
     * 读取文字锁屏使能开关
     *
     * @return true 表示开关已打开
     */
    fun isTextLockSwitchOn(): Boolean = SPUtils.getInstance().getBoolean(textLockEnabledKey, false)

    /**
     * 从 AppStorage 获取壁纸 Bean JSON 字符串
     *
     * @return JSON 字符串
     */
    fun getBeanJson(): String {
        return AppStorage.getPrefs().getString(beanJsonStoreKey, "")
    }

    /**
     * 从 SharedPreferences 检查文字锁屏是否已设置
     *
     * @return true 表示用户已成功设置过文字锁屏
     */
    fun isTextLockSet(): Boolean = SPUtils.getInstance().getBoolean(textLockSetKey, false)

    /**
     * 获取缓存的待应用的壁纸 Bean
     *
     * @return 壁纸 Bean，可能为 null
     */
    fun getCachedWallPaper(): WallPaperBean? {
        // The in-memory value wins. Otherwise the bean is rebuilt from the JSON saved by
        // applyTextLock, so it can be restored after the process restarts.
        return cachedWallPaper ?: run {
            val json = SPUtils.getInstance().getString(beanJsonKey)
            // A missing or empty JSON gives null without trying to parse.
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A parsed bean is cached, so later calls skip preferences.
                    GsonUtils.fromJson(json, WallPaperBean::class.java)?.also {
                        cachedWallPaper = it
                    }
                } catch (e: Exception) {
                    // A parse failure is swallowed and treated the same as having no saved
                    // wallpaper.
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * 设置文字锁屏强制启用标记
     */
    fun setTextLockForced() {
        SPUtils.getInstance().put(textLockForcedKey, true)
    }

    /**
     * 设置文字锁屏 Binder 引用
     *
     * @param ref Binder 的弱引用
     */
    fun setBinderReference(ref: WeakReference<TextLockService.TextLockBinder>?) {
        binderReference = ref
    }

    /**
     * 获取文字锁屏服务 Binder 的弱引用
     *
     * @return Binder 的弱引用，未绑定时返回 null
     */
    fun getBinderReference(): WeakReference<TextLockService.TextLockBinder>? {
        return binderReference
    }

    /**
     * 检查是否已记录悬浮窗权限已授予标记
     *
     * @return true 表示已记录
     */
    fun isOverlayGranted(): Boolean = SPUtils.getInstance().getBoolean(overlayGrantedKey, false)

    /**
     * 清除悬浮窗权限已授予标记
     */
    fun clearOverlayGranted() {
        SPUtils.getInstance().put(overlayGrantedKey, false)
    }

    /**
     * 设置防抖间隔（避免频繁检查）
     *
     * @param intervalMillis 防抖间隔（毫秒），最小 1000
     */
    fun setMinCheckInterval(intervalMillis: Long) {
        // Values below 1000 are raised to it: 500 becomes 1000, while 3000 is kept.
        minCheckIntervalMillis = if(intervalMillis<1000L)1000L else intervalMillis
    }

    /**
     * Saves only the package names of the in-memory selection, via saveAppList.
     */
    private fun saveSelectedApps() {
        saveAppList(selectedApps)
    }

    /**
     * 判断距上次检查是否已超过防抖间隔
     *
     * @return true 已超过，可以执行操作
     */
    private fun hasIntervalElapsed() =
        System.currentTimeMillis() - lastCheckTime > minCheckIntervalMillis

    /**
     * 获取文字锁屏服务 Binder（通过弱引用安全获取）
     *
     * @return the binder, 或 null 未绑定/已回收时返回
     */
    private fun getBinder() = binderReference?.get()

    /**
     * 确保文字锁屏用壁纸文件存在
     * 若不存在则触发下载，下载完成且文件存在后再执行回调
     *
     * @param activity  宿主 Activity
     * @param wallPaper 壁纸 Bean
     * @param callback  完成后回调，200=成功
     */
    private fun ensureTextLockFile(
        activity: Activity, wallPaper: WallPaperBean, callback: (Int) -> Unit) {
        // If the file is already present, the callback runs at once and nothing is downloaded.
        val path: String = WallPaperModuleHelper.wallpaperLocalPath(activity, wallPaper)
        if (File(path).exists()) {
            callback(200)
        } else {
            // The progress bar is removed in both onSuccess and onFailure, so neither outcome
            // leaves it on screen.
            AppSettings.showProgressBar(StringDecoder.decode(""), activity = activity)
            DownloadHelper.download(activity, wallPaper, object : DownloadCallback2<WallPaperBean> {
                override fun onSuccess(t: WallPaperBean) {
                    AppSettings.removeProgressBar(activity)
                    // A destroyed activity ends the flow after the download, so no callback
                    // reaches it.
                    if (!activity.isDestroyed) {
                        // The path is computed again and the file checked once more; the callback
                        // runs only if the file now exists.
                        val path = WallPaperModuleHelper.wallpaperLocalPath(activity, wallPaper)
                        if (File(path).exists()) {
                            callback(200)
                        }
                    }
                }

                // On failure the flow ends with no callback, so applyTextLock is not reached.
                override fun onFailure() {
                    AppSettings.removeProgressBar(activity)
                }

                // Progress updates are ignored.
                override fun onProgress(current: Int,total: Int) {
                }

            })
        }
    }
    /**
     * 将壁纸 Bean JSON 保存到 AppStorage
     *
     * @param json JSON 字符串
     */
    private fun saveBeanJson(json: String) {
        AppStorage.getPrefs().put(beanJsonStoreKey, json)
    }

    /**
     * 将壁纸路径保存到 AppStorage
     *
     * @param path 壁纸路径
     */
    private fun saveImagePath(path: String) {
        AppStorage.getPrefs().put(imagePathStoreKey, path)
    }

    /**
     * 绑定文字锁屏服务
     *
     * 绑定成功后，在 [serviceConnection] 的 onServiceConnected 中保存 Binder 引用。
     *
     * @param context  上下文
     */
    private fun bindTextLockService(context: Context) {
        // BIND_AUTO_CREATE starts the service if it is not running; every call binds again with
        // the same connection object.
        context.bindService(Intent(context, TextLockService::class.java),
            serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 保存应用列表到 SharedPreferences（以包名列表形式保存）
     *
     * @param appList 应用列表
     */
    fun saveAppList(appList: ArrayList<AppInfoBean>?) {
        val packageList = ArrayList<String>()
        // Only package names are kept; a null list is stored as an empty JSON array.
        appList?.forEach { packageList.add(it.packageName) }
        // getSavedPackageNames reads this value back.
        SPUtils.getInstance().put(appListKey, GsonUtils.toJson(packageList))
    }

    /** 锁屏声音（背景视频声音）开关：与成功弹窗里的声音开关共用 [textLockEnabledKey] */
    fun isTextLockForced(): Boolean = isTextLockSwitchOn()

    /**
     * The voice and lock-sound getters and setters are interchangeable, so turning off the lock
     * sound also closes the voice.
     */
    fun isVoiceOpen(): Boolean = isTextLockSwitchOn()

    fun openVoice() = setTextLockEnabled()

    fun closeVoice() = clearTextLockEnabled()

    fun enableLockSound() = setTextLockEnabled()

    fun disableLockSound() = clearTextLockEnabled()

    /** 应用锁开关：开启后在选中的应用前台时显示文字锁屏（见 [onForegroundAppChanged]） */
    fun enableAppLock() = setOverlayGranted()

    /**
     * Clears the flag that onForegroundAppChanged and restoreTextLockService check; the system
     * overlay permission is not changed.
     */
    fun disableAppLock() = clearOverlayGranted()

    /** 锁屏设置页重新选择的应用：记下并保存包名 */
    fun setLockedApps(apps: ArrayList<AppInfoBean>?) {
        // Unlike setSelectedApps, this saves the list at once, so onForegroundAppChanged sees the
        // new apps before applyTextLock runs again.
        setSelectedApps(apps)
        saveAppList(apps)
    }

    /** 免打扰时段（毫秒） */
    fun setExemptTime(time: Long) {
        // Stored as a Long under a plain-text key, unlike the decoded keys above.
        SPUtils.getInstance().put(EXEMPT_TIME_KEY, time)
    }

    /** 免打扰时段名称：锁屏设置页打开时读回（[getLastForegroundApp]） */
    fun setExemptName(name: String) = setLastForegroundApp(name)

    /**
     * Delegates to getPageTagName, so any tag other than the two PageTag entries, including null,
     * gets the else value.
     */
    fun getSourceInfo(pageTag: String?): String = getPageTagName(pageTag)

    /**
     * Compile-time constant string key, used only by setExemptTime.
     */
    private const val EXEMPT_TIME_KEY = "text_lock_exempt_time"
}
