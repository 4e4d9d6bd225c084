/*
 * Controls the floating pet views for the whole app, while the views themselves live in a bound
 * PetService. init binds the service with the application, and when the connection arrives the
 * binder is held weakly and the saved pets are restored from a JSON list in shared preferences.
 * Most operations forward to that binder and do nothing while it is unbound or collected.
 * requestAddPet asks for the overlay permission on Android M and later before the add flow runs.
 * That flow adds the pet at once when none is shown, or opens a dialog based on the one or two
 * existing pets.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * 宠物管理类
 */

object PetManager {

    /**
     * 上下文
     */
    var contextRef: WeakReference<Context>? = null

    /**
     * 本地持久化的key
     */
    private val storageKey: String = StringDecoder.decode("")

    /**
     * 宠物Service服务类
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null

    /**
     * 获取宠物view实例
     */
    @get:JvmName("petViewList")
    val petViews: List<PetView4Float>
        get() = binder?.getPetViews() ?: ArrayList()

    /**
     * The property getter is renamed to petViewList with JvmName so that it does not clash on the
     * JVM with this explicitly declared getPetViews.
     */
    fun getPetViews(): List<PetView4Float> = petViews

    val instance: PetManager get() = this

    /**
     * 是否处于宠物功能执行中
     */
    var isBusy: Boolean = false

    /**
     * 获取宠物服务服务类
     */
    private val binder: PetService.PetBinder?
        get() = binderRef?.get()

    /**
     * 是否已存在宠物
     */
    fun hasPet(petBean: PetBean): Boolean {
        var isHas = false
        // Pets are matched by id only, and the scan does not stop early. With no binder, petViews
        // is empty and the result is false.
        for (pet in petViews) {
            if (pet.petBean.id == petBean.id) {
                isHas = true
            }
        }
        return isHas
    }

    /**
     * 启动宠物功能，显示宠物
     */
    fun startPets() {
        // isBusy is set even when the binder is missing and nothing starts.
        isBusy = true
        binder?.startAll()
    }

    /**
     * 持久化宠物功能
     */
    fun savePets(petViews: List<PetView4Float>) {
        if (petViews.size <= 0) {
            // An empty string is stored for an empty list, which restorePets treats as nothing to
            // restore.
            SPUtils.getInstance().put(storageKey, "")
            return
        }
        val petBeans = ArrayList<PetBean>()
        for (petView in petViews) {
            petBeans.add(petView.petBean)
        }

        // Only the PetBean data is stored, not the view objects.
        val json = GsonUtils.toJson(petBeans)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 添加宠物到服务进行显示
     */
    fun addPetToService(petBean: PetBean) {
        isBusy = true
        binder?.addPet(petBean)
    }

    /**
     * 获取动画名
     */
    fun getAnimationName(anim: PetAnimLottie): String {
        // The when has no else branch, so it covers every PetAnimLottie value.
        return when (anim) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
        }
    }

    /**
     * 获取宠物动画文件
     */
    fun getAnimationFile(petBean: PetBean, anim: PetAnimLottie): File {
        val path: String = getPetCacheDir(petBean)
        val name: String = getAnimationName(anim)
        // getPetCacheDir ends with a separator, so plain concatenation puts the file inside that
        // pet's folder.
        return File(path + name)
    }

    /**
     * 初始化管理器
     */
    fun init(application: Application) {
        contextRef = WeakReference(application)
        // The binding needs the application context, and the binder arrives later through
        // connection.
        bindPetService(application)
    }

    /**
     * 从本地恢复宠物
     */
    fun restorePets() {
        // Any read or parse failure is swallowed, leaving no pets restored.
        try {
            val json = SPUtils.getInstance().getString(storageKey)
            if (TextUtils.isEmpty(json)) {
                return
            }
            val petBeans = GsonUtils.fromJson<List<PetBean>>(
                json,
                GsonUtils.getListType(PetBean::class.java)
            ) as ArrayList<PetBean>?
            if (petBeans != null && petBeans.size > 0) {
                // Restoring only has an effect once a binder is held, which is why
                // onServiceConnected calls this.
                binder?.initPets(petBeans)
                // A sticky post lets subscribers that register later still receive the event.
                EventBus.getDefault().postSticky(PetListEvent())
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 从服务中移除宠物
     */
    fun removePet(petBean: PetBean) {
        binder?.removePet(petBean)
    }

    /**
     * 请求添加宠物
     */
    fun requestAddPet(context: Context, petBean: PetBean, callback2: Consumer2<Int>? = null) {
        // Below Android M the overlay permission is not checked and the add dialog opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGrantedDrawOverlays()) {//!已授权
                DialogFactory.Builder(context).dialog(RequestFloatPermissionDialog(context, object : RequestFloatPermissionDialog.FloatCallback{
                    override fun openFloatSetting() {
                        //请求跳过广告
                        ForegroundAdTracker.requestSkip()
                        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback{
                            override fun onGranted() {
                                // A tracking event is recorded before the add dialog is shown.
                                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                                //授权成功，显示添加宠物弹框
                                showAddPetDialog(context, petBean, callback2)
                            }
                            // On denial only a toast appears, and callback2 is never called.
                            override fun onDenied() {
                                //授权失败，给与提示
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        })
                    }
                }, 0)).show()
            } else {
                showAddPetDialog(context, petBean, callback2)
            }
        } else {
            showAddPetDialog(context, petBean, callback2)
        }
    }

    /**
     * 替换宠物
     */
    fun replacePet(oldPet: PetBean, newPet: PetBean) {
        // Like start and add, a replace marks the manager busy whether or not a binder is present.
        isBusy = true
        binder?.replacePet(oldPet, newPet)
    }

    /**
     * 停止宠物功能
     */
    fun stopPets() {
        // Stopping is the only place shown that clears isBusy.
        isBusy = false
        binder?.hideAll()
    }

    /**
     * 获取宠物的文件存储夹
     */
    fun getPetCacheDir(petBean: PetBean): String {
        // The path is the external cache directory, then a fixed subfolder, then a folder named
        // from the pet id plus a suffix, ending in a separator. For example, id 7 yields a folder
        // whose name starts with 7 under that subfolder.
        return MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + "${petBean.id}${StringDecoder.decode("")}${File.separator}"
    }

    fun getStorageKeyValue(): String {
        return storageKey
    }

    /**
     * 显示添加宠物对话框
     */
    private fun showAddPetDialog(context: Context, petBean: PetBean, callback2: Consumer2<Int>? = null) {
        // A pet with the same id already shown gets a toast and no callback.
        if (hasPet(petBean)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        //已授权
        val size = petViews.size
        // A count of 0 adds the pet right away and reports 1 to callback2. Counts of 1 or 2 hand
        // the callback to a dialog, and any larger count does nothing.
        if (size == 0) {
            addPetToService(petBean)
            callback2?.call(1)

        } else if (size == 1) {
            DialogFactory.Builder(context).dialog(AddPet4SingleDialog(context, petBean, callback2)).show()
        } else if (size == 2) {
            DialogFactory.Builder(context).dialog(AddPet4DoubleDialog(context, petBean, callback2)).show()
        }
    }

    /**
     * 绑定宠物服务Service类
     */
    private fun bindPetService(application: Application) {
        // BIND_AUTO_CREATE creates the service if needed. The binder is only set once
        // onServiceConnected arrives, so calls made before then find it null.
        application.bindService(
            Intent(application, PetService::class.java),
            connection,
            Context.BIND_AUTO_CREATE
        )
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.printLog(StringDecoder.decode(""))
            // The cast expects the service to return its PetBinder directly.
            binderRef = WeakReference(service as PetService.PetBinder)
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // A disconnect only logs. binderRef is not cleared and stays until the weak reference
            // is collected.
            Tag.printLog(StringDecoder.decode(""))
        }
    }

    /**
     * All sizes are computed in pixels once, when PetManager is first used, and are not refreshed
     * afterwards.
     */
    val dimens = LayoutDimens()

    val layoutDimens: LayoutDimens get() = dimens

    /**
     * 宠物布局尺寸管理类
     */
    class LayoutDimens {
        /**
         * 两边边距
         */
        val marginSmall: Int = ConvertUtils.dp2px(50f)

        /**
         * 底边导航栏高度
         */
        val navBarHeight: Int = BarUtils.getNavBarHeight()

        /**
         * Item大小
         */
        val itemSize: Int = ConvertUtils.dp2px(80f)

        /**
         * 宠物弹框高度
         */
        val dialogHeight: Int = ConvertUtils.dp2px(130.0f)

        /**
         * 宠物弹框宽度
         */
        val dialogWidth: Int = ConvertUtils.dp2px(130.0f)

        /** 宠物视图的宽高 */
        val width: Int get() = itemSize
        /**
         * height and bottom both reuse itemSize.
         */
        val height: Int get() = itemSize
        val bottom: Int get() = itemSize

        /** 拖动时离屏幕顶部的最小距离 */
        val minY: Int get() = marginSmall
        /**
         * top repeats marginSmall, the same value as minY.
         */
        val top: Int get() = marginSmall

        /** 拖动时给底部导航栏留出的距离 */
        val bottomMargin: Int get() = navBarHeight
        /**
         * bottomInset repeats navBarHeight, the same value as bottomMargin.
         */
        val bottomInset: Int get() = navBarHeight
    }
}
