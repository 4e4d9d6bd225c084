/*
 * Shows and edits a screen of sound, reminder and wallpaper switches plus an opacity slider,
 * writing each change back to ChargeManager, DecorateManager or WallPaperModuleHelper. On every
 * resume, syncViewsWithState reads those stores and pushes their values into the views. Checkbox
 * and click listeners bound in initListeners then write changes straight back. Turning a
 * SelectTextView switch on takes effect at once, while turning it off first asks through a
 * HintDialog. The slider value lives in the progress field and is saved only in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.Consumer2
import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.StringDecoder

class AppSwitchActivity : BaseActivity() {
    /** 透明度 */
    private var progress = 50

    companion object{
        @JvmStatic
        fun setProgressValue(activity: AppSwitchActivity, i: Int) {
            activity.progress = i
        }

        @JvmStatic
        private fun handleChargeVoiceToggle(activity: AppSwitchActivity, compoundButton: CompoundButton, isChecked: Boolean) {
            activity.updateChargeVoiceUi(isChecked)
        }

        @JvmStatic
        private fun onQqClicked(activity: AppSwitchActivity, view: View) {
            // A checked switch is turned off only after confirmation, and an unchecked one turns
            // on without a dialog.
            if (activity.findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                DialogFactory.Builder(activity)
                    .asCustom(HintDialog(activity, 2, object : Consumer2<Int> {
                        override fun call(o: Int) { onResult((o as Number).toInt()) }
                        fun onResult(option: Int) {
                            // Only option 1 unchecks the switch and clears the flag; any other
                            // result leaves both on.
                            if (option == 1) {
                                activity.findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
                                DecorateManager.setWallpaperChangeEnabled(false)
                            }
                        }
                    }))
                    .show()
            } else {
                activity.findViewById<SelectTextView>(R.id.cbQq).setCheck(!activity.findViewById<SelectTextView>(R.id.cbQq).isChecked())
                DecorateManager.setWallpaperChangeEnabled(true)
            }
        }

        @JvmStatic
        private fun onBackClicked(activity: AppSwitchActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        private fun handleWallVoiceToggle(activity: AppSwitchActivity, compoundButton: CompoundButton, isChecked: Boolean) {
            activity.updateWallVoiceUi(isChecked)
        }

        @JvmStatic
        private fun onChargeClicked(activity: AppSwitchActivity, view: View) {
            // Same confirm-to-disable pattern as the other switches, backed by ChargeManager's
            // switch state.
            if (activity.findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                DialogFactory.Builder(activity)
                    .asCustom(HintDialog(activity, 0, object : Consumer2<Int> {
                        override fun call(o: Int) { onResult((o as Number).toInt()) }
                        fun onResult(option: Int) {
                            if (option == 1) {
                                activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(false)
                                ChargeManager.disableSwitch()
                            }
                        }
                    }))
                    .show()
            } else {
                activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
                ChargeManager.enableSwitch()
            }
        }

        @JvmStatic
        private fun onWeChatClicked(activity: AppSwitchActivity, view: View) {
            // Same pattern again, backed by DecorateManager's auto-decorate flag.
            if (activity.findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                DialogFactory.Builder(activity)
                    .asCustom(HintDialog(activity, 1, object : Consumer2<Int> {
                        override fun call(o: Int) { onResult((o as Number).toInt()) }
                        fun onResult(option: Int) {
                            if (option == 1) {
                                activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
                                DecorateManager.setAutoDecorateEnabled(false)
                            }
                        }
                    }))
                    .show()
            } else {
                activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
                DecorateManager.setAutoDecorateEnabled(true)
            }
        }

        @JvmStatic
        private fun onWallpaperClicked(activity: AppSwitchActivity, view: View) {
            // Nothing changes until the user confirms; onCancel is a no-op.
            DialogFactory.Builder(activity)
                .asCustom(GeneralDialog(activity)
                    .setTitle(StringDecoder.decodeMessage(""))
                    .setContent(StringDecoder.decodeMessage(""))
                    .setCallback(object : GeneralDialog.ConfirmCallback {
                        override fun onConfirm() {
                            // WallpaperManager.clear removes the current system wallpaper and
                            // reverts to the built-in one.
                            WallpaperManager.getInstance(activity).clear()
                            ToastUtils.showShort(StringDecoder.decodeMessage(""))
                        }
                        override fun onCancel() {}
                    }))
                .show()
        }

        /**
         * Pulls every stored setting into the views, so changes made elsewhere show up each time
         * the screen resumes.
         */
        @JvmStatic
        private fun syncViewsWithState(activity: AppSwitchActivity) {
            //壁纸声音
            val wallpaperVoice = !WallPaperModuleHelper.isMute()
            // CompoundButton.setChecked fires the listener only when the value changes, so the
            // direct update call below is what sets the label and background when it is unchanged.
            activity.findViewById<CheckBox>(R.id.cbWallpaperVoice).setChecked(wallpaperVoice)
            // This also writes the same mute state back through WallPaperModuleHelper.setMute.
            activity.updateWallVoiceUi(wallpaperVoice)
            //充电提示声音
            val chargeddHelper = ChargeManager
            val chargeVoice = chargeddHelper.isVoiceOn()
            activity.findViewById<CheckBox>(R.id.cbChargeVoice).setChecked(chargeVoice)
            // As with the wallpaper voice, this rewrites the charge voice state it just read.
            activity.updateChargeVoiceUi(chargeVoice)
            //充电提示开关
            val chargeSwitch = chargeddHelper.isSwitchEnabled()
            activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(chargeSwitch)
            //微信提示开关
            val decorateManager = DecorateManager
            val isWechatEnabled = decorateManager.isAutoDecorateEnabled()
            activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(isWechatEnabled)
            //QQ提示开关
            val isQqEnabled = decorateManager.isWallpaperChangeEnabled()
            activity.findViewById<SelectTextView>(R.id.cbQq).setCheck(isQqEnabled)
            //透明度
            val progress = decorateManager.opacity
            activity.progress = progress
            // The bar takes a fraction, so a stored 50 becomes 0.5.
            activity.findViewById<DragProgressBar>(R.id.dragProgress).progress = progress.toFloat() / 100
        }
    }

    /**
     * Renders and persists together: true calls ChargeManager.enableVoice, false calls
     * ChargeManager.mute.
     */
    private fun updateChargeVoiceUi(enabled: Boolean) {
        if (enabled) {
            findViewById<TextView>(R.id.tvChargeVoice).text = StringDecoder.decodeMessage("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.enableVoice()
        } else {
            findViewById<TextView>(R.id.tvChargeVoice).text = StringDecoder.decodeMessage("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.mute()
        }
    }

    /**
     * Mirror of updateChargeVoiceUi for wallpaper sound; enabled maps to setMute(false).
     */
    private fun updateWallVoiceUi(enabled: Boolean) {
        if (enabled) {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = StringDecoder.decodeMessage("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.setMute(false)
        } else {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = StringDecoder.decodeMessage("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.setMute(true)
        }
    }

    /**
     * Leaving the screen by any route passes through onPause, so the last slider value is saved
     * here.
     */
    override fun onPause() {
        super.onPause()
        // 写入透明度设置
        DecorateManager.saveOpacity(progress)
    }

    override fun onResume() {
        super.onResume()
        // Posted on the root view's queue so the sync runs after the current resume work, once the
        // views are laid out.
        findViewById<ConstraintLayout>(R.id.clRoot).post { syncViewsWithState(this) }
    }

    override fun getLayoutId(): Int = R.layout.activity_app_switch

    override fun initListeners() {
        super.initListeners()
        // Captures the activity for the companion handlers, which take it as an explicit
        // parameter.
        val act = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackClicked(act, it) }
        findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { buttonView, isChecked -> handleWallVoiceToggle(act, buttonView, isChecked) }
        findViewById<CheckBox>(R.id.cbChargeVoice).setOnCheckedChangeListener { buttonView, isChecked -> handleChargeVoiceToggle(act, buttonView, isChecked) }
        findViewById<SelectTextView>(R.id.cbCharge).setOnClickListener { onChargeClicked(act, it) }
        findViewById<TextView>(R.id.btWallpaper).setOnClickListener { onWallpaperClicked(act, it) }
        findViewById<SelectTextView>(R.id.cbWx).setOnClickListener { onWeChatClicked(act, it) }
        findViewById<SelectTextView>(R.id.cbQq).setOnClickListener { onQqClicked(act, it) }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            // Each move stores the value and shows it as a percent, for example 73 becomes "73%".
            override fun onProgressChanged(progress: Int) {
                setProgressValue(act, progress)
                // 更新透明度到ui
                val value = "${progress}%"
                // runOnUiThread runs at once when already on the main thread, otherwise it posts
                // the update there.
                act.runOnUiThread { updateAlphaText(act, value) }
            }

            private fun updateAlphaText(activity: AppSwitchActivity, alphaText: String) {
                activity.findViewById<TextView>(R.id.tvAlphaNum).text = alphaText
            }
        })
    }

    /**
     * Initial view state comes from syncViewsWithState in onResume, not from here.
     */
    override fun initData() {
        super.initData()
    }
}
