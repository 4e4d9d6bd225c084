/*
 * Keeps the desktop island's settings in SPUtils preferences and drives its floating views from
 * one singleton object. attachApplication or attachActivity calls initIsland, which binds
 * DesktopIslandServices, registers a broadcast receiver and starts a 10-second Timer. The service
 * binder arrives later through serviceConnection and is stored in binderRef. The receiver records
 * charging and screen state in this object and switches islandType between CHARGE and DATE, while
 * foreground-app changes show or remove the island through the binder. View updates act only on
 * the view held in rootViewRef, so they do nothing until createFloatBackgroundView has filled it.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import unnamed.IslandPetMapper
import unnamed.StringDecoder
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

 object DesktopIslandManager {
     /**
      * Preference key for the JSON form of DesktopIsLandBean, written by saveIslandBean and read
      * by getIslandBean, which createFloatBackgroundView uses to restore scale and position.
      */
     private val islandBeanKey: String = StringDecoder.decode("")

     /**
      * Held only in memory, unlike the preference-backed settings, so every process start begins
      * on DATE until the receiver or switchIslandType changes it.
      */
     private var islandType = DesktopIslandType.DATE

     private val spareKey: String = StringDecoder.decode("")

     private val islandEnabledKey: String = StringDecoder.decode("")

     private val tipEnabledKey: String = StringDecoder.decode("")

     private val dateEnabledKey: String = StringDecoder.decode("")

     /**
      * Set by attachApplication or setContextRef and handed out by getContextRef; it is held
      * weakly so this object does not own the context.
      */
     private var contextRef: WeakReference<Context>? = null

     private val chargeAllowedKey: String = StringDecoder.decode("")

     private val scaleKey: String = StringDecoder.decode("")

    /**
     * Weak reference to the view inflated by createFloatBackgroundView; every view update reads it
     * and does nothing once it is null or cleared.
     */
    private var rootViewRef: WeakReference<ViewGroup>? =null

    /**
     * Filled in onServiceConnected; startBinder and stopBinder do nothing while this is null or
     * its binder has been collected.
     */
    private var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    private val xOffsetKey: String = StringDecoder.decode("")

    private var timer: Timer? = null

    /**
     * The Null pet counts as unlocked without any lookup. Any other pet is unlocked only if
     * enablePet stored true under petKeyPrefix concatenated with its petId; the default is false.
     */
    fun isPetUnlocked(ipe: IslandPetEnum): Boolean {
        if (ipe == IslandPetEnum.Null) {
            return true
        }
        return SPUtils.getInstance()
            .getBoolean(petKeyPrefix + ipe.petId, false)
    }

    private val yOffsetKey: String = StringDecoder.decode("")

    private val modeKey: String = StringDecoder.decode("")

    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    fun getBinderRef(): WeakReference<DesktopIslandServices.DesktopIslandBinder>? {
        return binderRef
    }

    fun setBinderRef(binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>?) {
        DesktopIslandManager.binderRef = binderRef
    }

    fun getTimer(): Timer? {
        return timer
    }

    private val selectedValueKey: String = StringDecoder.decode("")

    /**
     * Kept so that initBatteryListener can unregister the previous receiver before registering a
     * new one, which stops repeated initIsland calls from stacking receivers.
     */
    private var batteryReceiver: BroadcastReceiver? = null

    /**
     * In-memory flag set only through setCharging, mainly from the receiver; it starts false on
     * each process start.
     */
    private var charging = false

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun getYOffset(): Float {
        // Defaults to 0.5 when nothing is stored; getXOffset and getScale use the same default.
        return SPUtils.getInstance().getFloat(yOffsetKey, 0.5f)

    }

    fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    fun setIslandType(type: DesktopIslandType) {
        islandType = type
    }

    fun setMode(mode: Int) {
            // Stored as an Int; getMode returns 1 when nothing has been saved.
            SPUtils.getInstance().put(modeKey, mode)

    }

    fun setScale(scale: Float) {
        SPUtils.getInstance()
            .put(scaleKey, scale)

    }

    private val excludedPackage: String = StringDecoder.decode("")


    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        DesktopIslandManager.batteryReceiver = batteryReceiver
    }

    fun setSelectedValue(selectedValue: String) {
        SPUtils.getInstance()
            .put(selectedValueKey, selectedValue)
    }

    /**
     * 允许充电小岛
     */
    fun enableChargeIsland() {
            SPUtils.getInstance()
                .put(chargeAllowedKey, true)

    }

    /**
     * 启用日期小岛
     */
    fun enableDateIsland() {
            SPUtils.getInstance()
                .put(dateEnabledKey, true)

    }


    private val petKeyPrefix: String = StringDecoder.decode("")

    /**
     * 禁止充电小岛
     */
    fun disableChargeIsland() {
            SPUtils.getInstance()
                .put(chargeAllowedKey, false)

    }

    /**
     * 禁止日期小岛
     */
    fun disableDateIsland() {
            SPUtils.getInstance()
                .put(dateEnabledKey, false)

    }

    /**
     * 禁止小岛
     */
    fun disableIsland() {
            SPUtils.getInstance()
                .put(islandEnabledKey, false)

    }

    /**
     * 启用小岛
     */
    fun enableIsland() {
            SPUtils.getInstance()
                .put(islandEnabledKey, true)

    }

    private fun getRootView(): ViewGroup? {
        return rootViewRef?.get()
    }

    /**
     * 保存 DesktopIsLandBean 到 SPUtils
     * @param bean DesktopIsLandBean 对象
     */
    fun saveIslandBean(bean: DesktopIsLandBean) {
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance()
            .put(islandBeanKey, json)

    }

    /**
     * 从 SPUtils 获取 DesktopIsLandBean
     * @return DesktopIsLandBean 对象，如果不存在返回 null
     */
    fun getIslandBean(): DesktopIsLandBean? {
            val json = SPUtils.getInstance()
                .getString(islandBeanKey)
            if (!TextUtils.isEmpty(json)) {
                // A missing key comes back empty from SPUtils, and TextUtils.isEmpty treats both
                // null and "" as empty, so either case returns null instead of being handed to
                // Gson.
                return GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
            }

        return null
    }

    /**
     * 禁止提示
     */
    fun disableTip() {
            SPUtils.getInstance()
                .put(tipEnabledKey, false)

    }

    /**
     * 启用提示
     */
    fun enableTip() {
            SPUtils.getInstance()
                .put(tipEnabledKey, true)

    }
    /**
     * 检查充电小岛是否允许
     * @return 是否允许充电小岛
     */
    fun isChargeAllowed(): Boolean {
        // Defaults to true, so the charge island is allowed until disableChargeIsland stores
        // false.
        return SPUtils.getInstance()
            .getBoolean(chargeAllowedKey, true)
    }

    /**
     * 检查日期小岛是否启用
     * @return 是否启用日期小岛
     */
    fun isDateEnabled(): Boolean {

        return SPUtils.getInstance()
            .getBoolean(dateEnabledKey, true)
    }

    /**
     * 检查小岛是否启用
     * @return 是否启用小岛
     */
    fun isIslandEnabled(): Boolean {
        // Defaults to false, so attachApplication does nothing on a fresh install until
        // enableIsland or attachActivity stores true.
        return SPUtils.getInstance()
            .getBoolean(islandEnabledKey, false)
    }

    /**
     * 检查提示是否启用
     * @return 是否启用提示
     */
    fun isTipEnabled(): Boolean {
       return SPUtils.getInstance()
            .getBoolean(tipEnabledKey, true)
    }

    /**
     * 获取 ApplicationContext
     */
    fun getContextRef(): WeakReference<Context>?{
        return contextRef
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        DesktopIslandManager.contextRef = contextRef
    }
    /**
     * attach application context
     */
    fun attachApplication(app: Application) {
        // The context is recorded on every call, but the service, receiver and timer start only
        // when the island was already enabled.
        contextRef = WeakReference(app)
        if (isIslandEnabled()) {
            initIsland(app)
        }
    }
    /**
     * enable island function and init it with the activity's application
     */
    fun attachActivity(activity: Activity){
        // The enabled flag is written first, so the receiver's isIslandEnabled check passes as
        // soon as it is registered.
        enableIsland()
        initIsland(activity.application)
    }

    /**
     * Can run more than once. The receiver and timer are replaced each time, while bindService is
     * issued again on every call.
     */
    fun initIsland(ctx: Application) {
        bindService(ctx)
        initBatteryListener(ctx)
        initTimer()
    }

    private var screenOn = false

    private fun initBatteryListener(ctx: Application) {
        // Unregisters the receiver from a previous call so that only one receiver is active.
        batteryReceiver?.let { ctx.unregisterReceiver(it) }

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // While the island is disabled every broadcast is dropped, so the charging and
                // screen flags are not updated either.
                if (!isIslandEnabled()) return

                intent?.let {
                    when (it.action) {
                        // Marks charging, and switches to CHARGE only while screenOn is false;
                        // switchIslandType can still refuse if the charge island is not allowed.
                        StringDecoder.decode("") -> {
                            setCharging(true)
                            if (!isScreenOn()) {
                                switchIslandType(DesktopIslandType.CHARGE)
                            }
                        }

                        // Clears charging and always returns to DATE, whatever the screen state.
                        StringDecoder.decode("") -> {
                            setCharging(false)
                            switchIslandType(DesktopIslandType.DATE)
                        }

                        StringDecoder.decode("") -> {
                            setScreenOn(false)
                            Tag.log(StringDecoder.decode(""))
                        }

                        // Records the screen as on and asks the bound service to show the island
                        // again.
                        StringDecoder.decode("") -> {
                            setScreenOn(true)
                            Tag.log(StringDecoder.decode(""))

                            startBinder()
                        }

                        // Removes the island only when both flags say charging and screen off; in
                        // any other combination this broadcast is only logged.
                        StringDecoder.decode("") -> {
                            Tag.log(StringDecoder.decode(""))
                            if (isCharging()&&!isScreenOn()) {
                                stopBinder()
                            }
                        }
                    }
                }
            }
        }

        // Stored before registration so that a later initBatteryListener call can find it and
        // unregister it.
        batteryReceiver = receiver
        // 注册广播
        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }
        ctx.registerReceiver(receiver, filter)
    }


    private fun initTimer() {
        // The old timer is cancelled before a new one starts, so repeated initIsland calls do not
        // leave two timers updating the views.
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, so the update is posted to the UI
                    // thread, where views may be touched. The first run is after 10 s and it then
                    // repeats every 10 s.
                    ThreadUtils.runOnUiThread { updateDateAndBattery() }
                }
            }, 10000, 10000) // 10秒后开始，每10秒执行一次
        }
    }

    fun stopBinder() {
        // Delegates to the service binder; nothing happens before onServiceConnected has stored
        // it.
        getBinder()?.removeIsland()
    }
    fun startBinder() {
        getBinder()?.showIsland()
    }

    /**
     * on foreground app changed , do work here
     * 在前台应用更改时，在此处进行工作
     */
    fun onForegroundAppChanged(pack: String) {
        // Checked first, so a disabled island is never shown or removed here.
        if (!isIslandEnabled()) return
        // An exact, case-sensitive match on any of these four packages removes the island. If pack
        // equals excludedPackage, neither branch runs and the island stays as it is. Any other
        // package shows it.
        if (pack.equals(StringDecoder.decode(""), ignoreCase = false)
            ||  pack.equals(StringDecoder.decode(""), ignoreCase = false)
            ||  pack.equals(StringDecoder.decode(""), ignoreCase = false)
            ||  pack.equals(StringDecoder.decode(""), ignoreCase = false)
        ) {
            stopBinder()
        } else if (pack != excludedPackage) {
            startBinder()
        }
    }

    /**
     * 更新岛屿视图 - 只负责根据 islandType 切换显示
     */
    private fun updateIslandView() {
        // Only CHARGE selects the charge layout; DATE and any other type fall back to the date
        // layout.
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeView()
            else -> showDateView()
        }
    }

    /**
     * 切换小岛类型，充电小岛不被允许时不切换
     */
    fun switchIslandType(type: DesktopIslandType) {
        // A refused CHARGE request returns before islandType changes, so the current layout stays
        // on screen.
        if (type == DesktopIslandType.CHARGE && !isChargeAllowed()) {
            return
        }
        islandType = type
        updateIslandView()
    }

    fun setCharging(charging: Boolean) {
        DesktopIslandManager.charging = charging
    }

    fun isCharging(): Boolean {
        return charging
    }

    private fun bindService(ctx: Application) {
        val intent = Intent(ctx, DesktopIslandServices::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
        // onServiceConnected, so startBinder or stopBinder called right after this does nothing.
        ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // The cast requires the service to return a DesktopIslandBinder, otherwise a
            // ClassCastException is thrown here. The binder is kept only through a weak reference.
            binderRef = WeakReference(service as DesktopIslandServices.DesktopIslandBinder)

        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only logs; binderRef is left as it is.
            Tag.log(StringDecoder.decode(""))

        }
    }

    /**
     * 设置屏幕是否唤醒状态
     * @param isOn 屏幕是否唤醒，true表示屏幕已唤醒，false表示屏幕已熄灭
     */
    fun setScreenOn(isOn: Boolean) {
        DesktopIslandManager.screenOn = isOn
    }

    /**
     * 获取屏幕是否唤醒状态
     * @return 屏幕是否唤醒，true表示屏幕已唤醒，false表示屏幕已熄灭
     */
    fun isScreenOn(): Boolean {
        return screenOn
    }

    private fun onIslandClicked(context: Context, view: View) {
        val selectPet = getSelectedValue()
        // Passes the stored selected value to the main activity; the clicked view is not used.
        DesktopIslandMainActivity.launch(context, selectPet)
    }

    fun getSelectedValue(): String {
        // Returns "" when nothing has been saved; updatePetView passes this string to
        // IslandPetMapper to pick the pet.
        val saveSpVal = SPUtils.getInstance()
            .getString(selectedValueKey,"")

        return saveSpVal
    }

    fun getIslandType(): DesktopIslandType {
        return islandType
    }

    fun getMode(): Int {
        return SPUtils.getInstance()
            .getInt(modeKey, 1)
    }

    fun setXOffset(xOffset: Float) {
        SPUtils.getInstance()
            .put(xOffsetKey, xOffset)

    }

    fun setYOffset(yOffset: Float) {
        SPUtils.getInstance()
            .put(yOffsetKey, yOffset)

    }

    fun getXOffset(): Float {
        return SPUtils.getInstance().getFloat(xOffsetKey, 0.5f)

    }

    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)

    }
    private fun showDateView() {
        // 切换到日期模式 - 显示日期布局，隐藏充电布局
        rootViewRef?.get()?.findViewById<ViewGroup>(com.evnenor.mk.R.id.islandTypeDate)?.visibility = View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(com.evnenor.mk.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun showChargeView() {
        // 切换到充电模式 - 显示充电布局，隐藏日期布局
        rootViewRef?.get()?.findViewById<ViewGroup>(com.evnenor.mk.R.id.islandTypeCharge)?.visibility = View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(com.evnenor.mk.R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    /**
     * 更新日期和电池信息
     */
    private fun updateDateAndBattery() {
        // Returns early when no background view exists; both layouts are then refreshed whatever
        // islandType is, so the hidden one is current when it is shown.
        val rootView = getRootView() ?: return
        // 更新时间
        val date = Date()
        // A new formatter is built on each tick with Locale.CHINA, and the lunar date from
        // MyAppWidgetHelper is appended after a space.
        val formatter = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val timeStr = formatter.format(date)

        // 更新日期（包含农历）
        val dateLunar = MyAppWidgetHelper.getLunarDate()

        // 更新日期文本
        rootView.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text = "$timeStr $dateLunar"

        // 更新电量
        val batteryLevel = ChargeManager.contextRef?.get()?.getSystemService(StringDecoder.decode(""))
            ?.let { (it as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) } ?: 50
        // 更新电量百分比文本
        rootView.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text = "$batteryLevel%"
        // 更新电量进度条
        rootView.findViewById<View>(R.id.islandTypeCharge)
            .findViewById<ProgressBar>(R.id.chargeProgress).progress = batteryLevel
    }

    /**
     * 更新宠物视图 - 只负责动画显示
     */
    private fun updatePetView() {
        val rootView = getRootView() ?: return
        // A Null pet hides the Lottie view; any other pet sets its image asset folder and
        // animation file, then starts playback.
        val pet = IslandPetMapper.fromValue(getSelectedValue())
        if (pet == IslandPetEnum.Null) {
            rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
        } else {
            // 配置Lottie动画
            rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
            rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).imageAssetsFolder =
                pet.lottieImageAssets
            rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(pet.lottieFileName)
            rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
        }
    }

    /**
     * 启用宠物，写入 SharedPreferences
     */
    fun enablePet(pet: IslandPetEnum) {
        // Writes the key that isPetUnlocked reads, so the pet counts as unlocked from then on.
        SPUtils.getInstance().put(petKeyPrefix + pet.petId, true)
    }


    @SuppressLint("InflateParams")
    fun createFloatView(context: Context): ViewGroup {
        // Inflated without a parent, so layout params from the XML root are not applied; the
        // InflateParams lint warning is suppressed for this.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float, null)
        // Only the islandType child gets the click listener. This view is not stored in
        // rootViewRef, so the timer and receiver updates reach only the background view.
        val typeView = (rootView as ViewGroup).findViewById<ViewGroup>(R.id.islandType)
        typeView?.setOnClickListener {
                view -> onIslandClicked(context, view) }

        return rootView
    }

    @SuppressLint("InflateParams")
    fun createFloatBackgroundView(context: Context): ViewGroup {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null)
        val typeView = rootView as ViewGroup
        // Stored before the update calls below, because all of them read rootViewRef.
        rootViewRef = WeakReference(typeView)
        updateIslandView()
        // 初始化宠物和日期视图
        updatePetView()
        updateDateAndBattery()
        // When a bean was saved, its scale is applied equally to both axes and its x and y become
        // the root layout's position; without a bean the layout keeps its XML values.
        val islandBean = getIslandBean()
        if (islandBean != null) {
            typeView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView)
                .scaleX = islandBean.scale
            typeView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView)
                .scaleY = islandBean.scale
            typeView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView)
                .x = islandBean.x
            typeView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView)
                .y = islandBean.y
        }
        Tag.log(StringDecoder.decode(""))
        return typeView
    }
}
