/*
 * Holds process-wide app state in a singleton object. Some values live only in memory and reset on
 * each start: app mode, main body type, main tab, home insert tag, ringtone config and the config
 * cache. Others are stored through SPUtils: user info JSON, launch count and the first-launch
 * flag. Login and channel checks combine ConfigLoader's load state with AnalyticsConfig fields
 * compared against decoded constants. Network refreshes go through ReportSender: the config
 * request fills the home insert tag, and the user-info request merges device fields into the user
 * record, saves it and posts an event on EventBus. Localized texts come from string resources
 * first and then from channel-based fallbacks, and a progress overlay can be attached to any
 * activity's decor view.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.evnenor.mk.R
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 应用全局配置中心
 * <p>
 * 管理应用的运行模式、主体类型、缓存配置、广告开关、会员状态等核心信息。
 */
object AppSettings {

    /**
     * Constant true, so in needsAdGate the first clause depends only on isCompanyLoggedIn().
     */
    private const val featureEnabled = true

    // ==================== 广告 & 配置 ====================

    /** 获取运行时配置，内存中没有时从本地缓存读取 */
    fun getConfig(): Document? {
        // Memory comes first: once cachedConfig is set it is returned as is, so later changes in
        // storage are not seen until resetCachedConfig or refreshCachedConfig clears it.
        var config = AppSettings.cachedConfig
        if (config != null) {
            return config
        }

        // Falls back to a JSON string stored under a decoded key. An empty or missing value
        // returns null and leaves the cache null, so the next call reads storage again.
        val cfgJson = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(cfgJson)) {
            // The parsed Document goes into cachedConfig so later calls skip both the storage read
            // and the parsing.
            config = GsonUtils.fromJson(cfgJson, Document::class.java)
            AppSettings.cachedConfig = config
            return config
        }
        return null
    }

    /** 获取配置中的标识字段 */
    fun getConfigValue(): String {
        // Reads only the in-memory cache, not storage. It returns an empty string when getConfig
        // or setCachedConfig has not filled the cache, or when the author field is null.
        return cachedConfig?.author ?: ""
    }

    /** 是否满足广告展示条件 */
    fun needsAdGate(): Boolean {
        // 特性开启 && 公司账号 || 公司主体已登录
        if ((featureEnabled && isCompanyLoggedIn()) || isLoggedInCompany()) {
            return true
        }

        // 渠道名匹配且满足对应的登录条件
        val ch = AnalyticsConfig
        // Three channel-name comparisons, each against a decoded constant. The first two also
        // require isLoggedIn(), and the third requires the stricter isCompanyLoggedIn().
        if ((ch.channelName == StringDecoder.decode("") && isLoggedIn()) ||
            (ch.channelName == StringDecoder.decode("") && isLoggedIn()) ||
            (ch.channelName == StringDecoder.decode("") && isCompanyLoggedIn())
        ) {
            return true
        }

        return false
    }

    // ==================== 主体与会话 ====================

    val isPersonal: Boolean
        get() = mainBodyType == MainBodyType.PERSONAL

    val isCompany: Boolean
        get() = mainBodyType == MainBodyType.COMPANY

    /**
     * Compares a decoded constant with the source label SourceChecker gives for src. isOtherSource
     * below has the same shape.
     */
    fun isSameSource(src: Int): Boolean {
        return StringDecoder.decode("") == SourceChecker.sourceOf(src)
    }

    /** 是公司账号 */
    fun isCompanyLoggedIn(): Boolean {
        // Requires ConfigLoader to have finished loading and AnalyticsConfig.channel to equal a
        // decoded constant. isLoggedInCompany uses the same form of test.
        return ConfigLoader.isLoaded &&
                AnalyticsConfig.channel == StringDecoder.decode("")
    }

    /** 是否已登录 */
    fun isLoggedIn(): Boolean {
        // Being logged in here means only that ConfigLoader reports its load as done. No stored
        // user record is consulted.
        return ConfigLoader.isLoaded
    }

    /** 是否公司主体 + 已登录 */
    fun isLoggedInCompany(): Boolean {
        return ConfigLoader.isLoaded && AnalyticsConfig.channel == StringDecoder.decode("")
    }

    fun isOtherSource(src: Int) = StringDecoder.decode("") == SourceChecker.sourceOf(src)

    // ==================== MainBodyType ====================

    /** 获取主体类型 */
    fun getMainBodyType(): MainBodyType {
        return mainBodyType
    }

    /** 设置主体类型 */
    fun saveMainBodyType(type: MainBodyType) {
        // In memory only, so the value returns to the COMPANY initializer on the next process
        // start.
        mainBodyType = type
    }

    // ==================== 应用模式 ====================

    /** 获取应用模式 */
    fun getAppMode(): AppMode {
        return appMode
    }

    /** 是IAP模式 */
    fun isIAPMode(): Boolean {
        return appMode == AppMode.IAP
    }

    /** 是IAA模式 */
    fun isIAAMode(): Boolean {
        return appMode == AppMode.IAA
    }

    // ==================== 用户状态 ====================

    fun getUserInfo(): DevicesUserInfo? {
        // Parses the JSON written by saveUserInfo on every call, with no in-memory copy. Empty or
        // missing storage gives null.
        val str = SPUtils.getInstance().getString(StringDecoder.decode(""))
        return if (TextUtils.isEmpty(str)) {
            null
        } else {
            GsonUtils.fromJson(str, DevicesUserInfo::class.java)
        }
    }

    fun saveUserInfo(userInfo: DevicesUserInfo) {
        // Serialises the whole object with Gson and overwrites the previous entry. refreshUserInfo
        // calls this after merging the device fields.
        val str = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(StringDecoder.decode(""), str)
    }

    // 启动相关
    fun isFirstLaunch(): Boolean {
        // True only when the stored count is exactly 1, that is after incrementLaunchCount has run
        // once. A count of 0 before the first increment, or 2 and above later, gives false.
        return getLaunchCountValue() == 1
    }

    /**
     * Returns the in-memory value without the storage fallback that getConfig has.
     */
    fun getCachedConfig(): Document? {
        return cachedConfig
    }

    fun isLoggedInPersonal(): Boolean {
        // Needs a finished load, AnalyticsConfig.appVersion equal to a decoded constant, and
        // channelName equal to a decoded constant. Any mismatch returns false early.
        val isLogin = isLoggedIn()
        if (!isLogin) return false
        val cfg = AnalyticsConfig
        if (cfg.appVersion != StringDecoder.decode("")) return false
        return cfg.channelName == StringDecoder.decode("")
    }

    fun hasType1Vip(): Boolean =
        hasVipType(1)

    /**
     * Scans the stored user's vip list for an entry whose vipType equals type. Null user info or a
     * null list gives false. Example: vipTypes [2, 3] give true for 2 and 3 and false for 1.
     */
    private fun hasVipType(type: Int): Boolean {
        val info = getUserInfo()
        if (info == null) return false
        val vipList = info.wallpaperVipDto?.wallpaperVipList
        var result = false
        if (vipList != null) {
            for (vip in vipList) {
                if (vip.vipType == type) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * True when the wallpaper module counts at least one entry of the AllWallpaper type.
     */
    val hasWallpapers: Boolean
        get() = WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper) > 0

    fun hasType2Vip(): Boolean =
        hasVipType(2)

    /**
     * Defaults to true when no main tab has been set.
     */
    private val shouldControlAppStyle: Boolean
        get() = mainTab?.controlAppStyle ?: true

    fun hasPremiumVip(): Boolean =
        hasVipType(3)

    private val resolveAppStyle: AppStyle
        get() {
            // NO_NATURAL_MODE only when a main tab is set and its naturalStatus is false. With no
            // tab the style is NATURAL_MODE.
            val tab = mainTab
            return if (tab != null && !tab.naturalStatus) {
                AppStyle.NO_NATURAL_MODE
            } else {
                AppStyle.NATURAL_MODE
            }
        }

    // 配置 & 功能开关
    fun getSexValue(): Int {
        val info = getUserInfo()
        // Returns 0 when there is no stored user or sex is null.
        return info?.sex ?: 0
    }

    /**
     * Fixed false, so isFeatureOff, isReviewMode, isAuditMode and isNoValiAd also return false.
     */
    fun isFeatureOffValue(): Boolean = false

    /**
     * Reflects only the in-memory flag, which starts false in each process.
     */
    fun isHomeInsertShown(): Boolean = homeInsertShown

    fun isFirstLaunchKey(): String = firstLaunchKey

    fun getRingtoneValue(): VideoRingtoneConfig = ringtoneConfig

    val isSlideHomeListPopAd: Boolean
        get() {
            val info = getUserInfo()
            // A missing user or field counts as 0, so only a stored value of exactly 1 turns this
            // on.
            return (info?.isPopAdForSlideHomeList ?: 0) == 1
        }

    val isQqWxSkinAB: Boolean
        get() {
            val info = getUserInfo()
            // The default is the opposite here: with no stored user the answer is true, otherwise
            // the field must be 1. refreshUserInfo stores 1 when the server leaves the field out.
            return info == null || info.qqWxSkinAB == 1
        }

    fun getMainTabValue(): MainTabBean? = mainTab

    fun getHomeInsertTagValue(): HomeInsertTagBean? = homeInsertTag

    /**
     * Stored under a decoded key, and 0 if never written.
     */
    fun getLaunchCountValue(): Int = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    // 状态操作
    fun markFirstLaunchDone() {
        // Writes under the current firstLaunchKey. If setFirstLaunchKey changes the key later,
        // reads go to a different entry, so the flag must be read with the key it was written
        // under.
        SPUtils.getInstance().put(firstLaunchKey, true)
    }

    fun incrementLaunchCount() {
        // Read, add one, write back. On the first run 0 becomes 1, which is the value
        // isFirstLaunch tests for.
        val count = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        // Logs a decoded prefix followed by the new count.
        Tag.printLog(StringDecoder.decode("") + count)
        SPUtils.getInstance().put(StringDecoder.decode(""), count)
    }

    fun setAppMode(mode: AppMode) {
        // In memory only; each process starts in IAA mode.
        appMode = mode
    }

    fun enableHomeInsert() {
        // Sets the flag read by isHomeInsertShown and isHomeInsertEnabled. setHomeInsertShown is
        // the way to clear it.
        homeInsertShown = true
    }

    fun setHomeInsertTag(tag: HomeInsertTagBean?) {
        homeInsertTag = tag
    }

    fun setRingtoneConfig(config: VideoRingtoneConfig) {
        ringtoneConfig = config
    }

    fun setMainTab(mainTab: MainTabBean?) {
        AppSettings.mainTab = mainTab
    }

    fun restartToLauncher(activity: Activity) {
        // Acts only after the user accepts the privacy dialog: every activity is finished and the
        // launcher is started from the passed activity. A rejection leaves the app as it is.
        AppCore.openPrivacyDialog(activity, object : PrivacyCallback {
            override fun onAccept() {
                ActivityUtils.finishAllActivities()
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }

            override fun onReject(rejectType: Int) {}
        })
    }

    /**
     * Builds a flat JSON body from channel values, an AES-encrypted device id, a signed timestamp,
     * device-key values passed through CryptoUtil, DeviceInformation fields, a salt, the app
     * version and the loader state. Every key is a decoded constant, and JSONObject.put replaces
     * an existing key, so if two keys match only the last value remains.
     */
    fun buildReportJson(): JSONObject {
        // The timestamp is taken once so that the time field and the signature are built from the
        // same value.
        val ts = System.currentTimeMillis()
        val json = JSONObject()
        val cfg = AnalyticsConfig
        val hw = DeviceInformation

        json.put(StringDecoder.decode(""), cfg.channelName)
        json.put(StringDecoder.decode(""), cfg.channelName)
        json.put(StringDecoder.decode(""), AESUtils.encrypt(hw.getDeviceId()))
        json.put(StringDecoder.decode(""), ts)
        json.put(StringDecoder.decode(""), AESUtils.generateSign(ts, StringDecoder.decode("")))
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))

        val util = CryptoUtil
        // The device key is sent both encrypted and as a digest, and one entry stores the digest's
        // toString() form.
        json.put(StringDecoder.decode(""), util.encrypt(cfg.deviceKey))
        json.put(StringDecoder.decode(""), util.digest(cfg.deviceKey))
        json.put(StringDecoder.decode(""), util.digest(cfg.deviceKey).toString())
        json.put(StringDecoder.decode(""), util.encrypt(cfg.deviceKey))
        json.put(StringDecoder.decode(""), hw.manufacturer)
        json.put(StringDecoder.decode(""), hw.manufacturer)

        json.put(StringDecoder.decode(""), hw.osVersion)
        json.put(StringDecoder.decode(""), hw.screenSize)
        json.put(StringDecoder.decode(""), util.salt())
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), cfg.appVersion)
        json.put(StringDecoder.decode(""), cfg.channel)
        json.put(StringDecoder.decode(""), cfg.channel)

        json.put(StringDecoder.decode(""), hw.osVersion)
        json.put(StringDecoder.decode(""), hw.language)
        json.put(StringDecoder.decode(""), hw.ramSize)
        json.put(StringDecoder.decode(""), hw.networkType)
        // The loader state is put as a JSON boolean.
        json.put(StringDecoder.decode(""), ConfigLoader.isLoaded)

        return json
    }

    // 优先使用资源中的文案，否则按渠道名返回默认文案
    fun getLocalizedTitle(): String {
        val ch = AnalyticsConfig
        val ver = ch.channel

        // Resource text comes first. The first two resources apply only when channel equals a
        // decoded constant; the third applies for any channel as long as it is not empty.
        val base = StringUtils.getString(R.string.udxb)
        if (!base.isNullOrEmpty() && ver == StringDecoder.decode("")) {
            return base
        }

        val affix = StringUtils.getString(R.string.ud7x)
        if (!affix.isNullOrEmpty() && ver == StringDecoder.decode("")) {
            return affix
        }

        val pref = StringUtils.getString(R.string.ud5g)
        if (!pref.isNullOrEmpty()) {
            return pref
        }

        // Fallback by channelName, tried in order with the first equal branch winning. Each branch
        // then picks by channel, and some results place channelName between a decoded prefix and
        // suffix.
        return when (ch.channelName) {
            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            else -> when (ver) {
                // Any channelName not matched above ends here and always gets a string with
                // channelName embedded.
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
            }
        }
    }

    // 优先使用资源中的文案，否则按渠道名返回默认文案
    fun getLocalizedSubtitle(): String {
        val ch = AnalyticsConfig
        val ver = ch.channel

        // Same three-step resolution as getLocalizedTitle, using the subtitle's own resources.
        // getLocalizedLabel returns this text.
        val base = StringUtils.getString(R.string.udqf)
        if (!base.isNullOrEmpty() && ver == StringDecoder.decode("")) {
            return base
        }

        val affix = StringUtils.getString(R.string.uddy)
        if (!affix.isNullOrEmpty() && ver == StringDecoder.decode("")) {
            return affix
        }

        val pref = StringUtils.getString(R.string.ud1j)
        if (!pref.isNullOrEmpty()) {
            return pref
        }

        // Fallback by channelName, with the first matching branch deciding. Only the first branch
        // tells three channel values apart.
        return when (ch.channelName) {
            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            else -> when (ver) {
                // An unmatched channelName always gets a text built around channelName, chosen by
                // channel.
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
            }
        }
    }

    // 优先使用资源中的文案，否则按渠道名返回默认文案
    fun getLocalizedDescription(): String {
        val ch = AnalyticsConfig
        val ver = ch.channel

        // Same resolution as the title and subtitle, with the description resources.
        val base = StringUtils.getString(R.string.udms)
        if (!base.isNullOrEmpty() && ver == StringDecoder.decode("")) {
            return base
        }

        val affix = StringUtils.getString(R.string.uda_)
        if (!affix.isNullOrEmpty() && ver == StringDecoder.decode("")) {
            return affix
        }

        val pref = StringUtils.getString(R.string.udoq)
        if (!pref.isNullOrEmpty()) {
            return pref
        }

        // Channel-based fallback for the description, with the first matching branch deciding.
        return when (ch.channelName) {
            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            StringDecoder.decode("") -> when (ver) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }

            else -> when (ver) {
                // The default branch embeds channelName for every channel value.
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
                else -> StringDecoder.decode("") + ch.channelName + StringDecoder.decode("")
            }
        }
    }

    /**
     * On success the string under a decoded response key is parsed into a HomeInsertTagBean and
     * stored, and the callback gets 1. On failure the callback gets 0 and the stored tag is left
     * as it was.
     */
    fun loadConfig(callback: ResultCallback? = null) {
        ReportSender().requestConfig(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(root: JSONObject?) {
                // A null root stores null, which clears any earlier tag, and still reports 1.
                val tag = if (root == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        root.optString(StringDecoder.decode("XFBNUA==")),
                        HomeInsertTagBean::class.java
                    )
                }
                setHomeInsertTag(tag)
                callback?.onResult(1)
            }

            override fun onFailure(result: JSONObject?) {
                callback?.onResult(0)
            }
        })
    }

    /**
     * Without an activity argument the top activity from ActivityUtils is used. If there is none,
     * the method returns without showing anything.
     */
    fun showProgressBar(text: String = StringDecoder.decode(""), alpha: Int = 0, activity: Activity? = null) {
        var target: Activity? = activity
        try {
            if (target == null) {
                target = ActivityUtils.getTopActivity() ?: return
            }

            val root = target.window.decorView as ViewGroup
            // Any view with id clProgressRoot already in the decor view is removed first, so a
            // repeated call replaces the overlay instead of stacking another. removeProgressBar
            // looks for the same id.
            root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                root.removeView(it)
            }

            val layout = LayoutInflater.from(target).inflate(R.layout.layout_progress_bar, null)
            // alpha is stored only as the view's tag; nothing in this method applies it to the
            // view.
            layout.tag = alpha
            // The text view id is taken from the wallpaper module's R class, not from the app's
            // own R.
            layout.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = text
            root.addView(layout)
        } catch (e: Exception) {
            // Failures such as a decor view that is not a ViewGroup, or a missing tvProgress view,
            // are printed and swallowed, so callers never see an exception.
            e.printStackTrace()
        }
    }

    /**
     * Finds the target the same way as showProgressBar. With no overlay present it does nothing.
     */
    fun removeProgressBar(activity: Activity? = null) {
        var target: Activity? = activity
        try {
            if (target == null) {
                target = ActivityUtils.getTopActivity() ?: return
            }

            val root = target.window.decorView as ViewGroup
            root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { root.removeView(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The defaults hold until setters run, and none of these fields is stored. Each process starts
     * with IAA, COMPANY, no tab, no tag, the flag false, a fresh ringtone config and an empty
     * config cache.
     */
    private var appMode: AppMode = AppMode.IAA

    private var mainBodyType: MainBodyType = MainBodyType.COMPANY

    private var homeInsertTag: HomeInsertTagBean? = null
    private var mainTab: MainTabBean? = null
    private var homeInsertShown: Boolean = false
    private var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()
    /**
     * Filled by getConfig from storage or directly by setCachedConfig, and cleared by
     * resetCachedConfig.
     */
    private var cachedConfig: Document? = null

    fun isHomeInsertEnabled(): Boolean = homeInsertShown

    fun setHomeInsertShown(shown: Boolean) {
        homeInsertShown = shown
    }

    fun setCachedConfig(config: Document?) {
        cachedConfig = config
    }

    fun hasCachedConfig(): Boolean = cachedConfig != null

    fun isFirstDay(): Boolean {
        val info = getUserInfo()
        // Reads storage on each call; with no stored user the answer is false.
        return info != null && info.firstDay
    }

    fun getFirstDayFlag(): Int {
        val info = getUserInfo()
        // The same test as isFirstDay, given as 1 or 0.
        return if (info != null && info.firstDay) 1 else 0
    }

    /** 是否拥有任一类型的会员 */
    fun isVip(): Boolean = hasType1Vip() || hasPremiumVip() || hasType2Vip()

    fun isFirstLaunchDone(): Boolean {
        // Read with the current firstLaunchKey, and false if that entry was never written.
        return SPUtils.getInstance().getBoolean(firstLaunchKey, false)
    }

    /**
     * Changes which storage entry markFirstLaunchDone and isFirstLaunchDone use, so set it before
     * either is called.
     */
    fun setFirstLaunchKey(key: String) {
        firstLaunchKey = key
    }

    /** 拉取用户信息，合并设备配置后保存并广播 */
    /** 在 [activity] 上显示加载条并刷新用户信息 */
    fun refreshUserInfo(activity: Activity) {
        // Shows the overlay on the given activity and then starts the request with no callback.
        // Nothing in this method removes the overlay.
        showProgressBar(activity = activity)
        refreshUserInfo()
    }

    fun refreshUserInfo(callback: ResultCallback? = null) {
        ReportSender().requestUserInfo(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(root: JSONObject?) {
                // The payload string under a decoded key is parsed into DeviceInfo; a null root
                // gives null.
                val deviceInfo = if (root == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        root.optString(StringDecoder.decode("XFBNUA==")),
                        DeviceInfo::class.java
                    )
                }
                val userInfo = deviceInfo?.userInfo
                // Only when a user object is present are the device fields copied onto it.
                // Defaults are an empty vipDoc, 0 for popVipWindows, firstStartAdPositionAB and
                // the slide-list pop ad, and 1 for qqWxSkinAB. Without a user object nothing is
                // stored, no event is posted and the callback is not called.
                if (userInfo != null) {
                    userInfo.vipDoc = deviceInfo?.vipDoc ?: ""
                    userInfo.popVipWindows = deviceInfo?.popVipWindows ?: 0
                    userInfo.qqWxSkinAB = deviceInfo?.qqWxSkinAB ?: 1
                    userInfo.firstStartAdPositionAB = deviceInfo?.firstStartAdPositionAB ?: 0
                    userInfo.isPopAdForSlideHomeList = deviceInfo?.isPopAdForSlideHomeList ?: 0
                    TaskConfig.saveTaskAB(deviceInfo?.taskAB)
                    // Saved before the event is posted, so subscribers that call getUserInfo read
                    // the new record.
                    saveUserInfo(userInfo)
                    val event = UserInfoUpdateEvent()
                    event.userInfo = userInfo
                    event.vipDoc = deviceInfo?.vipDoc ?: ""
                    EventBus.getDefault().post(event)
                    callback?.onResult(1)
                }
            }

            // A failed request changes no stored data and reports 0.
            override fun onFailure(result: JSONObject?) {
                callback?.onResult(0)
            }
        })
    }

    // 常量 key
    // ==================== 调用处使用的其他名称 ====================

    fun hasAnyVip(): Boolean = isVip()
    /**
     * These aliases forward to the core checks. For example, canWatchAdToUnlock is true exactly
     * when the mode is IAA.
     */
    fun isIAA(): Boolean = isIAAMode()
    fun isIAP(): Boolean = isIAPMode()
    fun canWatchAdToUnlock(): Boolean = isIAAMode()
    /**
     * True whenever resolveAppStyle is NATURAL_MODE, which includes having no main tab.
     */
    fun isNatureStyle(): Boolean = resolveAppStyle == AppStyle.NATURAL_MODE
    fun getSex(): Int = getSexValue()
    /**
     * The stored user's userLevel, or 0 with no user or a null field.
     */
    fun getUserType(): Int = getUserInfo()?.userLevel ?: 0
    /**
     * Returns firstStartAdPositionAB, which refreshUserInfo defaults to 0 when the server omits
     * it.
     */
    fun getUserGroup(): Int = getUserInfo()?.firstStartAdPositionAB ?: 0
    fun getChannelGroup(): String = AnalyticsConfig.getChannel()
    fun getChannel(): String = AnalyticsConfig.getChannel()
    fun getLaunchCount(): Int = getLaunchCountValue()
    fun getSwitchConfig(): VideoRingtoneConfig = getRingtoneValue()
    fun mainBodyType(): MainBodyType = getMainBodyType()
    fun isLogin(): Boolean = isLoggedIn()
    fun isLoaded(): Boolean = ConfigLoader.isLoaded()
    fun isFeatureOff(): Boolean = isFeatureOffValue()
    fun isReviewMode(): Boolean = isFeatureOffValue()
    fun isAuditMode(): Boolean = isFeatureOffValue()
    fun isNoValiAd(): Boolean = isFeatureOffValue()
    fun getLocalizedLabel(): String = getLocalizedSubtitle()

    /** A switch by id that the server may turn off; on unless stored off. */
    fun isFeatureEnabled(id: Int): Boolean = SPUtils.getInstance().getBoolean(FEATURE_KEY + id, true)

    /**
     * All three read through getConfig, so each returns the cached or stored config Document.
     */
    fun cachedConfig(): Document? = getConfig()
    fun loadCachedConfig(): Document? = getConfig()
    fun currentUser(): Document? = getConfig()
    fun resetCachedConfig() = setCachedConfig(null)
    /**
     * Clears memory first so that getConfig reads storage again. The result is not returned, but
     * it stays cached.
     */
    fun refreshCachedConfig() {
        setCachedConfig(null)
        getConfig()
    }

    fun fetchUserInfo(callback: ResultCallback? = null) = refreshUserInfo(callback)
    fun refreshConfig() = refreshUserInfo()
    fun syncConfig() = refreshUserInfo()
    /**
     * Neither method takes a type or writes mainBodyType; both only start refreshUserInfo with no
     * callback.
     */
    fun setMainBodyType() = refreshUserInfo()
    fun updateMainBodyType() = refreshUserInfo()

    /** The loading layer over a page: shown before an ad or a request, removed when it ends. */
    fun showLoading(text: String = StringDecoder.decode(""), alpha: Int = 0, context: Activity? = null, activity: Activity? = null) =
        showProgressBar(text, alpha, activity ?: context)
    /**
     * Each of these forwards to showProgressBar whatever its name says. For example,
     * recordEvent("Saving") shows an overlay with that text and stores 0 as its tag.
     */
    fun logEvent(text: String = StringDecoder.decode(""), alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun recordEvent(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun reportEvent(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun recordAdEvent(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun addCount(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun incrementCount(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun saveSetting(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun setFeature(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun loadAppSettings(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun startPage(text: String, alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun loadAppState(text: String = StringDecoder.decode(""), alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun refreshAppState(text: String = StringDecoder.decode(""), alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    fun showHomeInsert(text: String = StringDecoder.decode(""), alpha: Int = 0, activity: Activity? = null) = showProgressBar(text, alpha, activity)
    /**
     * All three only remove the progress overlay from the given activity or the top activity.
     */
    fun hideLoading(activity: Activity? = null) = removeProgressBar(activity)
    fun clearPendingEvent(activity: Activity? = null) = removeProgressBar(activity)
    fun updateAdRecord(activity: Activity? = null) = removeProgressBar(activity)

    /**
     * Prefix for per-id switches: id 7 reads the boolean stored under feature_7 and defaults to
     * true.
     */
    private const val FEATURE_KEY = "feature_"

    /**
     * Starts from a decoded constant, and setFirstLaunchKey can replace it.
     */
    private var firstLaunchKey: String = StringDecoder.decode("")

    /** 请求结果回调：1 成功，0 失败 */
    interface ResultCallback {
        // Gets 1 from the success handlers in loadConfig and refreshUserInfo and 0 from their
        // failure handlers.
        fun onResult(code: Int)
    }
}
