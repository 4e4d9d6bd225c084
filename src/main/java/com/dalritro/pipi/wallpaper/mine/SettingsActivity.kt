/*
 * Settings screen that shows and clears the cache, handles logout, opens the about screen and the
 * policy entry, and guards a special option checkbox. cachePath is empty until initData fills it
 * from WallPaperModuleHelper; both the size readout and the clean action read it. Size reading and
 * deletion run through runInBackground, and their results go back to the views with runOnUiThread.
 * Logout hides the quit entry and posts LoginEvent(isLogin = false) on the default EventBus so
 * subscribers can react. Turning the special checkbox off needs a confirmation dialog, but turning
 * it on does not.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.AppInfoReporter
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.LoginEvent
import unnamed.StringDecoder

class SettingsActivity : BaseActivity() {
    /**
     * Holds the directory that both setCacheFileSize and the clean handler use. It stays empty
     * until initData assigns it.
     */
    var cachePath  = ""


    /**
     * 异步读取目录大小
     */
    private fun setCacheFileSize() {
        // Reads the directory size with runInBackground, then switches to the UI thread to set the
        // text, because views must be updated on the main thread.
        runInBackground {
            val formatSize = FileUtils.getSize(cachePath)
            runOnUiThread {
                // FileUtils.getSize returns the size already formatted as a string, so it goes
                // straight into the label.
                findViewById<TextView>(R.id.tvCleanAbleSize).text = formatSize
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener { startActivity(
            Intent(this , AboutAct::class.java)) }
        findViewById<RelativeLayout>(R.id.rlSettingClean).setOnClickListener {
            DialogFactory.DialogBuilder(this)
                .withDialog(GeneralDialog(this)
                    .setTitle(StringDecoder.decode(""))
                    .setContent(StringDecoder.decode(""))
                    .setListener(object : GeneralDialog.Listener{
                        override fun rightClick() {
                            runInBackground {
                                // Deletes everything inside the directory, then clears
                                // DownloadHelper's cache. Only the directory result delRes decides
                                // which toast appears and whether the size is read again.
                                val delRes = FileUtils.deleteAllInDir(cachePath)
                                DownloadHelper.clearCache()
                                runOnUiThread {
                                    if(delRes){
                                        ToastUtils.showShort(StringDecoder.decode(""))
                                        // After a successful delete the size is read again, so the
                                        // label shows what remains in the directory.
                                        setCacheFileSize()
                                    }else{
                                        ToastUtils.showShort(StringDecoder.decode(""))
                                    }
                                }
                            }
                        }

                        override fun onCancel() {
                        }
                    })).show()
        }
        findViewById<TextView>(R.id.tvSettingQuit).setOnClickListener {
            DialogFactory.DialogBuilder(this)
                .withDialog(GeneralDialog(this)
                    .setTitle(StringDecoder.decode(""))
                    .setContent(StringDecoder.decode(""))
                    .setListener(object : GeneralDialog.Listener{
                        override fun rightClick() {
                            // Hides the quit entry on this screen right away. The posted event
                            // lets other subscribers update their own login state.
                            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
                            EventBus.getDefault().post(LoginEvent(isLogin = false))
                        }

                        override fun onCancel() {
                        }
                    })).show()
        }
        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener { AppInfoReporter.reportBasicInfo(this) }
        findViewById<CheckBox>(R.id.cbSettingSpecial).setOnClickListener {
            // By the time this listener runs, the click has already toggled the box. If it is now
            // unchecked, it is set back to checked and a dialog asks the user to confirm.
            // rightClick keeps it on, and onCancel turns it off.
            if(!findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked){
                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                DialogFactory.DialogBuilder(this)
                    .withDialog(GeneralDialog(this)
                        .setMode(GeneralDialog.Mode.LEFT.name)
                        .setTitle(StringDecoder.decode(""))
                        .setContent(StringDecoder.decode(""))
                        .setListener(object : GeneralDialog.Listener{
                            override fun rightClick() {
                                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                            }

                            override fun onCancel() {
                                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = false
                            }
                        })).show()
            }
        }
    }


    override fun initData() {
        super.initData()
        // Must run before setCacheFileSize, because the size readout uses cachePath.
        cachePath = WallPaperModuleHelper.getCacheBasePath(this)
        setCacheFileSize()
        // The quit entry is shown only when AppSettings.hasCachedConfig() is true, and hidden
        // otherwise.
        if(AppSettings.hasCachedConfig()){
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }
}
