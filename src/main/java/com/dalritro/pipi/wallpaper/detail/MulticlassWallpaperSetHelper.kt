/*
 * Keeps a looped set of wallpapers as JSON in SPUtils preferences, along with an auto-change mode
 * and an on/off switch. setMulticlassWallpaper downloads every file first. It then saves the set
 * only if each file exists locally. After that it starts VideoWallpaperService, applying directly
 * when that service is already active and otherwise opening a system picker through an intent.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.ForegroundAdTracker
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import unnamed.WallpaperDownloadTask

/**
 * 多壁纸循环助手
 *
 */
object MulticlassWallpaperSetHelper {

    private val KEY_MULTI_WALLPAPER_JSON = StringDecoder.decode("")
    private val KEY_AUTO_CHANGE_ENABLED = StringDecoder.decode("")
    private val KEY_AUTO_MODE = StringDecoder.decode("")

    /**
     * Returns null when nothing is stored or the JSON fails to parse; parse errors are printed,
     * not thrown.
     */
    fun getMulticlassWallpaperSet(): WallPaperHolder? {
        val json = SPUtils.getInstance().getString(KEY_MULTI_WALLPAPER_JSON)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        try {
            return GsonUtils.fromJson(json, WallPaperHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 设置多个壁纸循环
     */
    fun setMulticlassWallpaper(activity: Activity, rp: WallPaperHolder) {
        // An empty set returns before any download, so the stored set stays as it was.
        if (rp.wallPapers.size == 0) {
            return
        }
        Tag.printDefault(StringDecoder.decode(""))

        // Each step runs only inside the previous step's callback, so a failed download or a
        // missing file stops the flow before the service is launched.
        execDownload(activity, rp, callBack = {
            Tag.printDefault(StringDecoder.decode(""))
            saveAndApply(
                rp
            ) {
                Tag.printDefault(StringDecoder.decode(""))

                launchWallpaperService(activity)
            }
        })
    }

    /**
     * 设置自动切换模式
     */
    fun setAutoMode(mode: AutoMode) {
        // Stored as 0 to 3; this mapping must stay in step with getAutoMode.
        val value = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(KEY_AUTO_MODE, value)
    }

    fun getAutoMode(): AutoMode {
        // A missing or unknown value falls back to DOUBLE_CLICK, so a stored 7 reads as
        // DOUBLE_CLICK.
        return when (SPUtils.getInstance().getInt(KEY_AUTO_MODE, 0)) {
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    /**
     * 自动更换壁纸总开关是否开启
     */
    fun isAutoChangeEnabled(): Boolean {
        // Reads as on when never set.
        return SPUtils.getInstance().getBoolean(KEY_AUTO_CHANGE_ENABLED, true)
    }

    /**
     * 设置自动更换壁纸总开关
     */
    fun setAutoChangeEnabled(isEnable: Boolean) {
        SPUtils.getInstance().put(KEY_AUTO_CHANGE_ENABLED, isEnable)
    }

    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        val wallpaperSet = getMulticlassWallpaperSet()
        // With no saved set, a new empty list is used.
        val wallPapers = wallpaperSet?.wallPapers ?: arrayListOf()
        // With 10 stored, the bean is not added and MulticlassWallpaperAct opens with it instead.
        // With 3 stored, it is appended as the fourth and currentIndex becomes 3, making it
        // current.
        if (wallPapers.size >= 10) {
            MulticlassWallpaperAct.startWithBean(activity, bean)
        } else {
            wallPapers.add(bean)
            setMulticlassWallpaper(activity, WallPaperHolder().apply {
                currentIndex = wallPapers.size - 1
                this.wallPapers = wallPapers
            })
        }
    }

    // 保存并开始程序
    private fun saveAndApply(
        rp: WallPaperHolder,
        function: () -> Unit
    ) {
        if (saveWallpaperSet(rp)) {
            Tag.printDefault(StringDecoder.decode(""))
            function()
        }
    }


    // 执行下载
    private fun execDownload(
        activity: Activity,
        rp: WallPaperHolder,
        callBack: () -> Unit
    ) {
        // Code 200 continues, 500 shows a toast, and any other code does nothing.
        WallpaperDownloadTask(activity, rp.wallPapers) { code ->
            if (code == 200) {
                callBack()
            } else if (code == 500) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }.start()
    }

    // 保存更新壁纸数据
    private fun saveWallpaperSet(rp: WallPaperHolder): Boolean {
        // Every bean is checked without stopping early. Beans whose file exists get localPathBean
        // set even when the method ends up returning false.
        var allExists = true
        for (bean in rp.wallPapers) {
            val lpBean = LocalPathBean(
                WallPaperModuleHelper.wallpaperLocalPath(
                    MainApplication.getCurrentApplication(),
                    bean
                )
            )
            if (File(lpBean.path).exists()) {
                bean.localPathBean = lpBean
            } else {
                allExists = false
            }
        }
        if (!allExists) {
            return false
        }

        // Serialized after the local paths are filled in, so the saved JSON carries them.
        val json = GsonUtils.toJson(rp)
        SPUtils.getInstance().put(KEY_MULTI_WALLPAPER_JSON, json)
        return true
    }

    // 启动壁纸服务
    private fun launchWallpaperService(act: Activity) {
        val ins = VideoWallpaperService
        // prepare runs before either branch.
        ins.prepare()
        // If the service is not active, the intent carries a component extra naming
        // VideoWallpaperService and is started with request code 50005.
        if (WallPaperModuleHelper.isVideoWallpaperActive(act)) {
            ins.applyWallpaper(act)
        } else {
            val intent = Intent(
                StringDecoder.decode("")
            )
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(act, VideoWallpaperService::class.java)
            )
            try {
                // requestSkip is called just before leaving the app for the picker.
                ForegroundAdTracker.requestSkip()
                act.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                act.setResult(RESULT_OK)
            }
        }
    }
}
