/*
 * Keeps decoration settings in SPUtils preferences, caches the chosen WallPaperBean, and binds
 * DecorateService to reach its binder. enableDecorate and saveWallpaper persist the enabled flag
 * and then bind, and the connection stores the binder weakly. updateWallpaper and
 * requestBinderUpdate act only while that binder is set and still reachable. requestPermission
 * parks one callback that onPermissionGranted or onPermissionFailed fires and then clears.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateManager {

    private val wallpaperBeanKey = StringDecoder.decode("")
    private val decorateEnabledKey = StringDecoder.decode("")
    private val autoDecorateKey = StringDecoder.decode("")
    private val randomChangeKey = StringDecoder.decode("")
    private val wallpaperChangeKey = StringDecoder.decode("")
    private val opacityKey = StringDecoder.decode("")
    private val lockScreenKey = StringDecoder.decode("")

    /**
     * Set only in onServiceConnected and not cleared on disconnect, so getBinder returns null
     * before the first connection or after the binder is collected.
     */
    var binderRef: WeakReference<DecorateService.DecorateBinder>? = null

    /**
     * Once filled, getWallpaperBean returns it without rereading preferences; saveWallpaper
     * replaces it.
     */
    private var cachedWallpaper: WallPaperBean? = null

    /**
     * Holds at most one pending request: a second requestPermission call overwrites it, and the
     * earlier Consumer2 is then never called.
     */
    private var permissionCallback: PermissionCallback? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.printLog(StringDecoder.decode(""))
            // The cast requires the bound service to return a DecorateService.DecorateBinder; any
            // other IBinder type throws ClassCastException here.
            binderRef = WeakReference(service as DecorateService.DecorateBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.printLog(StringDecoder.decode(""))
        }
    }

    fun isWallpaperChangeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(wallpaperChangeKey, false)
    }

    fun getSavedAlpha(): Float {
        // Returns 0.5 until saveOpacity has stored an alpha.
        return SPUtils.getInstance().getFloat(opacityKey, 0.5f)
    }

    private fun getBinder(): DecorateService.DecorateBinder? {
        return binderRef?.get()
    }

    fun enableDecorate(context: Context) {
        // Does nothing unless wallpaper change or auto-decorate is on; the enabled flag is written
        // before binding, so isDecorateEnabled is already true when the connection arrives.
        if (isWallpaperChangeEnabled() || isAutoDecorateEnabled()) {
            markEnabled()
            bindDecorateService(context)
        }
    }

    private fun bindDecorateService(context: Context) {
        context.bindService(Intent(context, DecorateService::class.java),
            serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun markEnabled() {
        SPUtils.getInstance().put(decorateEnabledKey, true)
    }

    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    fun updateWallpaper() {
        // The bean only gates the call and is not passed to show; before the service connects,
        // nothing happens.
        getWallpaperBean()?.let {
            getBinder()?.show()
        }
    }

    interface PermissionCallback {
        fun onFailed()
        fun onGranted()
    }

    /**
     * Starts at 50 in each process and changes only through saveOpacity; it is not read back from
     * preferences.
     */
    var opacity = 50
        private set

    fun isAutoDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(autoDecorateKey, false)
    }

    /**
     * The callback receives 1 on grant and 0 on failure, once onPermissionGranted or
     * onPermissionFailed is called for this request.
     */
    fun requestPermission(context: Context, callback: Consumer2<Int?>) {
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(decorateEnabledKey, false)
    }

    fun onPermissionGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun setAutoDecorateEnabled(isChecked: Boolean) {
        SPUtils.getInstance().put(autoDecorateKey, isChecked)
    }

    fun setWallpaperChangeEnabled(isChecked: Boolean) {
        SPUtils.getInstance().put(wallpaperChangeKey, isChecked)
    }

    /** 装饰强度即装饰透明度 (0..100) */
    fun setDecorateLevel(level: Int) = saveOpacity(level)

    // Maps a 0..100 progress onto an alpha between 0.1 and 0.7
    fun saveOpacity(value: Int) {
        opacity = value
        // For value 50 this stores 50 / 100 * 0.6 + 0.1 = 0.4, while opacity keeps 50.
        SPUtils.getInstance().put(opacityKey, value / 100f * 0.6f + 0.1f)
    }

    private fun notifyDecorateChanged() {
        updateWallpaper()
    }

    fun requestBinderUpdate() {
        getBinder()?.let {
            it.removeView2()
        }
    }

    fun onPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    private fun refreshDecorate() {
        requestBinderUpdate()
    }

    /**
     * Ignored while decoration is disabled. The random-change key shows the view only with
     * auto-decorate on, the lock-screen key only with wallpaper change on, and any other key
     * removes the view. With auto-decorate off, a random-change key does nothing.
     */
    fun onKeyChanged(key: String) {
        if (isDecorateEnabled()) {
            if (key == randomChangeKey) {
                if (isAutoDecorateEnabled()) {
                    notifyDecorateChanged()
                }
            } else if (key == lockScreenKey) {
                if (isWallpaperChangeEnabled()) {
                    notifyDecorateChanged()
                }
            } else {
                refreshDecorate()
            }
        }
    }

    /**
     * A missing or empty stored string gives null; a parse failure also returns null without
     * caching, so the next call parses again.
     */
    fun getWallpaperBean(): WallPaperBean? {
        var cached = cachedWallpaper
        if (cached == null) {
            val json = SPUtils.getInstance().getString(wallpaperBeanKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    val bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    cachedWallpaper = bean
                    cached = bean
                } catch (e: Exception) {
                    return null
                }
            }
        }
        return cached
    }

    fun saveWallpaper(context: Context, wallPaperBean: WallPaperBean) {
        // Unlike enableDecorate, this marks decoration enabled without checking either switch,
        // then sets the cache and stored JSON together before binding.
        markEnabled()

        cachedWallpaper = wallPaperBean
        val beanJson = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(wallpaperBeanKey, beanJson)

        bindDecorateService(context)
    }

    fun getAccessibilityServiceEnabled(context: Context): Boolean = isAccessibilityServiceEnabled(context)

    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Each colon-separated entry of the secure setting is compared with this package/class
        // string, ignoring case.
        val service =
            context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName

        var accessibilityEnabled = 0
        try {
            // A missing setting leaves the flag at 0, which makes the result false.
            accessibilityEnabled = Settings.Secure.getInt(context.applicationContext.contentResolver, StringDecoder.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
        }

        val settingValue: String?
        val splitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            settingValue = Settings.Secure.getString(context.applicationContext.contentResolver, StringDecoder.decode(""))
            if (settingValue != null) {
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    val accessibilityService = splitter.next()
                    if (accessibilityService.equals(service, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun markDisabled() {
        SPUtils.getInstance().put(decorateEnabledKey, false)
    }
}
