/*
 * Android application class that, in onCreate, stores itself as the shared instance and then runs
 * a startup sequence only in the main process. That sequence covers analytics and HTTP setup,
 * several feature managers, routing and the default pull-to-refresh header and footer.
 * attachBaseContext runs earlier and sets up LabelText before any of this. The companion hands out
 * the instance, which is only usable once onCreate has assigned it. Some steps depend on debug
 * mode or on ConfigLoader's first-run flag.
 */
package com.dalritro.pipi.wallpaper

import unnamed.PetManager
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdLogger2
import unnamed.AnalyticsConfig
import unnamed.AnalyticsInitConfig
import unnamed.AnalyticsTracker
import unnamed.AppComponentInitializer
import unnamed.AppPackageUtils
import unnamed.AppSettings
import unnamed.ConfigLoader
import unnamed.DebugModeHelper
import unnamed.DecorateManager
import unnamed.EventBus2
import unnamed.ForegroundAdTracker
import unnamed.HeaderManager
import unnamed.LabelText
import unnamed.PushHelper
import unnamed.StringDecoder
import unnamed.UmengInitializer

open class MainApplication : Application() {

    /**
     * Returns early when the current process name differs from the package name, so other
     * processes skip every step below. initHttpConfig runs first so that AnalyticsConfig is
     * initialized before the later isDebugMode checks in this method.
     */
    private fun initializeApp() {
        // 仅在主进程中初始化
        if (AppPackageUtils.getProcessName(this) != packageName) return


        initHttpConfig()
        NetConfigHelper.init(this)

        ConfigLoader.prepareSplash()

        // 初始化分析追踪器
        AnalyticsTracker.init(this)
        //是否跳过广告

        MainActivityAdManage.isSkipAd()

        PushHelper.disablePush(this)

        UmengInitializer.preInit()



        // Until this line, getCurrentApplication falls back to instance. Processes that returned
        // early above never set this field.
        currentApplication = this

        // As a lifecycle callback, the tracker only sees activity events that happen after this
        // registration.
        registerActivityLifecycleCallbacks(ForegroundAdTracker)
        initHeaderProvider()

        DownloadHelper.init(this)
        ChargeManager.init(this)
        DecorateManager.enableDecorate(this)
        TextLockManager.restoreTextLockService(this)

        EventBus2.init(this)

        AppComponentInitializer.init(this)

        DesktopIslandManager.attachApplication(this)
        PetManager.init(this)

        initConditionalCallbacks()
        initRouter()

        if (ConfigLoader.isFirstRun()) {
            // 初始化桌面组件管理器
            NewAppWidgetManager.initialize(applicationContext)
        }
        setupRefreshLayout()


    }




    /**
     * 配置条件回调
     * 只在Debug模式下初始化条件回调
     */
    private fun initConditionalCallbacks() {
        // 只在Debug模式下初始化条件回调
        if (AnalyticsConfig.isDebugMode()) {
            // 为条件回调器设置检查器
            DebugModeHelper.setChecker(object: DebugModeHelper.DebugChecker {
                // Both checks ask ConfigLoader on every call, so they follow its current state
                // instead of a value captured at startup.
                override fun isDebugEnabled()= ConfigLoader.isLoaded()
                override fun hasConfigFile() = ConfigLoader.isFirstRun()
            })
        }
    }

    // 初始化头信息提供者
    private fun initHeaderProvider() {
        HeaderManager.setHeaderProvider(object : HeaderManager.HeaderProvider {
            // Called on demand, so the first-run check happens each time headers are requested. It
            // returns the settings report on first run and null otherwise.
            override fun getHeaders(): JSONObject? {

                //检测是否为首次运行，如果首次运行则获取设置信息的JSON对象，并将其返回。否则,返回null,表示不返回任何信息
                return if (ConfigLoader.isFirstRun()) {
                    AppSettings.buildReportJson()
                } else {
                    null
                }
            }
        })
    }

    private fun initRouter() {

        //初始化AROUTER
        if (AnalyticsConfig.isDebugMode()) {
            ARouter.openLog()
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        // ARouter's logging and debug switches take effect only when set before init, which is why
        // they come first.
        ARouter.init(this)
    }


    private fun createRefreshHeader(
        app: MainApplication,
        context: Context, lw: RefreshLayout
    ): RefreshHeader =
        MaterialHeader(app)

    private fun createRefreshFooter(
        app: MainApplication,
        context: Context, lw: RefreshLayout
    ): RefreshFooter =
        ClassicsFooter(app)


    /**
     * These creators are static defaults, so they apply to every SmartRefreshLayout that does not
     * set its own header or footer. The views are built with this application as their context.
     */
    private fun setupRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, lw -> createRefreshHeader(this, context, lw) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, lw -> createRefreshFooter(this, context, lw) }
    }



    /**
     * Reads MainApplication.instance, which onCreate assigns before initializeApp, so the lateinit
     * is already set here.
     */
    private fun initHttpConfig() {

        //初始化http配置
        val config = AnalyticsInitConfig.Builder()
            .setMode(1)
            .setAppId(StringDecoder.decode(""))
            .setChannel("")
            .setVersion(StringDecoder.decode(""))
            .setSecret("")
            .build()
        AnalyticsConfig.init(MainApplication.instance, config)
    }



    /**
     * Runs from attachBaseContext, before onCreate, so it must not touch instance. It turns
     * LabelText off, points it at MainActivity's canonical name and caps the length at 160.
     */
    private fun configureUiDefaults() = LabelText.run {
        setEnabled(false)
        val className = MainActivity::class.java.canonicalName ?: StringDecoder.decode("")
        setTargetActivity(className)
        setTitle(StringDecoder.decode(""))
        setMaxLength(160)
        setHint(StringDecoder.decode(""))
        setSubtitle(StringDecoder.decode(""))
        setFooter(StringDecoder.decode(""))
        setPrefix("")
        setSuffix("")
        setColor("")
        setBackground("")
        setIcon("")
        setFont("")
        setTextSize(StringDecoder.decode(""))
        setTextColor(StringDecoder.decode(""))
        setStyle("")
        setAlign(StringDecoder.decode(""))
        setWeight("")
        setShadow(StringDecoder.decode(""))
        setDecoration(StringDecoder.decode(""))
        setPadding(StringDecoder.decode(""))
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        configureUiDefaults()
    }

    override fun onCreate() {
        super.onCreate()

        Tag.printDefault(StringDecoder.decode("") + System.currentTimeMillis())
        if (AnalyticsConfig.isDebugMode()) {
            AdLogger2.setEnabled(true)
        }
        // Must come before initializeApp, because initHttpConfig reads instance.
        instance = this
        initializeApp()


    }

    companion object {

        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MainApplication

        private var currentApplication: MainApplication? = null

        @JvmStatic
        fun getCurrentApplication(): MainApplication {
            // Prefers the value set in initializeApp or through setCurrentApplication, and falls
            // back to instance otherwise, for example in a non-main process.
            return currentApplication ?: instance
        }

        @JvmStatic
        fun get(): MainApplication = instance

        @JvmStatic
        fun getApp(): MainApplication = instance

        /**
         * Passing null makes getCurrentApplication return instance again.
         */
        fun setCurrentApplication(app: MainApplication?) {
            currentApplication = app
        }


    }
}
