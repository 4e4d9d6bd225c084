/*
 * Shows a centred popup after something has been set successfully, and adapts its analytics,
 * controls and ad slot to the given SetSuccessScene. onCreate runs first: it reports an open
 * event, then fills the voice-switch row for the scene, wires the confirm, close, switch and
 * multiclass buttons, and loads a flow ad into flAd. Any button that dismisses the dialog passes
 * through onDismiss. There, closeState decides whether CloseCallback runs at once or is handed to
 * the multiclass screen to run when that screen is destroyed. updateVoiceSwitch is the only code
 * that repaints the two-sided switch, both at setup and on each tap.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import org.greenrobot.eventbus.EventBus

import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AnalyticsConfig2
import unnamed.AppSettings
import unnamed.BooleanState
import unnamed.EventBuilder
import unnamed.EventReporter4
import unnamed.EventTracker
import unnamed.ExecAuthor
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.UserSession
import unnamed.WallpaperStateEvent

/**
 * The activity serves as the popup's context, as the source of the page tag in events, as the ad's
 * load host and as the launcher of the multiclass screen. bean is optional: a null bean makes
 * every execId field an empty string, and only a WallPaperBean can open the multiclass screen.
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecAuthor? = null,
) :
    BaseCenterPopupView(activity) {

    /**
     * Stays 0 on every path except the multiclass button, which sets it to 1 so that onDismiss
     * does not fire the callback early.
     */
    var closeState = 0

    /**
     * Runs on every dismissal, whether from the confirm button, the X button or the multiclass
     * hand-off.
     */
    override fun onDismiss() {
        super.onDismiss()
        // With closeState 0 the caller is notified right away. With 1, the call waits for the
        // destroy callback that MulticlassWallpaperAct.setDestroyCallback registers.
        if (closeState == 0){
            callback?.close()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // CHARGE_ANIM, TEXT_LOCK and MULTICLASS_WALLPAPER each log a single event. Every other
        // scene, including DYNAMIC, STATIC, MAGIC, GRAVITY and WALLPAPER_3D, goes through the else
        // branch and reports to two sinks.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        execId = bean?.execId ?: "",
                        scene = StringDecoder.decode("")
                    ),
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        execId = bean?.execId ?: "",
                        pageTag = PageTagHelper.getPageTag(activity).info
                    ),
                )
            }

            // This is the only scene-specific event here with no execId or page tag, so it does
            // not read bean at all.
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        action = StringDecoder.decode("")
                    ),
                )
            }

            else -> {
                // The else event is the richest one: it adds the detail category name, the stored
                // sex, the page tag and the scene's info string.
                val event = EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    categoryName = DetailPresenter.getCategory()?.name ?: "",
                    execId = bean?.execId ?: "",
                    sex = AppSettings.getSex(),
                    pageTag = PageTagHelper.getPageTag(activity).info,
                    scene = sceneType.info
                )
                EventTracker.track(
                    StringDecoder.decode(""),
                    event
                )

                // The second report is an EventBuilder seeded with the bean's execId, a
                // UserSession source picked from the scene code, and AnalyticsConfig2's config.
                // The builder is then filled in before it is passed to EventReporter4.
                EventReporter4.report(
                    EventBuilder(
                        bean?.execId ?: "",
                        when (sceneType.code) {
                            // The source depends on sceneType.code, not on the enum constant.
                            // Codes 0, 1, 3, 7 and 8 each have their own source, and any other
                            // code (for example 2) falls back to sourceOther.
                            0 -> {
                                UserSession.sourceNone()
                            }

                            1 -> {
                                UserSession.sourceOne()
                            }

                            3 -> {
                                UserSession.sourceThree()
                            }

                            7 -> {
                                UserSession.sourceSeven()
                            }

                            8 -> {
                                UserSession.sourceEight()
                            }

                            else -> {
                                UserSession.sourceOther()
                            }
                        },
                        AnalyticsConfig2.getConfig()
                    ).apply {
                        // The category id comes from wherever the wallpaper was previewed. Dynamic
                        // and static scenes use DetailPresenter's category id converted to a
                        // string. Magic and gravity scenes use their preview activity launcher's
                        // category code. All other scenes, and any missing category, give an empty
                        // string.
                        setCategory(
                            when (sceneType) {
                                SetSuccessScene.DYNAMIC_WALLPAPER,
                                SetSuccessScene.STATIC_WALLPAPER -> {
                                    (DetailPresenter.getCategory()?.id ?: "").toString()
                                }

                                SetSuccessScene.MAGIC_WALLPAPER -> {
                                    MagicPreviewActicity.launcher.getCategory()?.code ?: ""
                                }

                                SetSuccessScene.GRAVITY_WALLPAPER -> {
                                    LandingPreviewActivity.launcher.getCategory()?.code ?: ""
                                }

                                else -> {
                                    ""
                                }
                            }
                        )
                        // Both values are turned into text through string templates, so the
                        // builder always gets a string whatever type AppSettings returns.
                        setFirstDayFlag("${AppSettings.getFirstDayFlag()}")
                        setSex("${AppSettings.getSex()}")
                    }
                )
            }
        }
        // All view wiring and the ad load share this one try. An exception at any step, such as
        // Color.parseColor rejecting its input, skips every later step and is discarded, while the
        // popup itself stays shown.
        try {
            // The starting state of the switch comes from a different source for each scene.
            // Charge uses ChargeManager.isVoiceOn(), dynamic uses the inverse of
            // WallPaperModuleHelper.isFirstRun(), and text lock and static both use
            // TextLockManager.isTextLockForced().
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tvVoiceHint)).text =
                        StringDecoder.decode("")
                    (updateVoiceSwitch(ChargeManager.isVoiceOn()))
                    (findViewById<TextView>(R.id.tvHint)).visibility = View.VISIBLE
                    // Builds tvHint from three appended segments, and each segment is coloured by
                    // the setForegroundColor call that follows it.
                    SpanUtils.with((findViewById<TextView>(R.id.tvHint)))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .create()
                }

                // Only the dynamic scene shows clMulti, which holds the entry to the multiclass
                // screen. This matches the scene check inside the tvSetMulticlass listener.
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tvVoiceHint)).text =
                        StringDecoder.decode("")
                    (updateVoiceSwitch(!WallPaperModuleHelper.isFirstRun()))
                    (findViewById<ConstraintLayout>(R.id.clMulti)).visibility = View.VISIBLE
                }

                SetSuccessScene.TEXT_LOCK -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tvVoiceHint)).text = StringDecoder.decode("")
                    (updateVoiceSwitch(TextLockManager.isTextLockForced()))
                }

                SetSuccessScene.STATIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tvVoiceHint)).text = StringDecoder.decode("")
                    (updateVoiceSwitch(TextLockManager.isTextLockForced()))
                }

                else -> {
                    // For every scene without a branch the whole switch row is hidden. The switch
                    // listeners below are still attached, but they cannot be reached.
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.GONE
                }
            }
            // Holds the popup for the confirm and X listeners, which both end by dismissing it.
            val dialog = this
            (findViewById<TextView>(R.id.tvSetCallSure)).setOnClickListener { v ->
                if (sceneType == SetSuccessScene.CHARGE_ANIM) {
                    // 充电动画设置成功后点击确认的事件
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                } else if (sceneType == SetSuccessScene.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                } else if (sceneType == SetSuccessScene.MULTICLASS_WALLPAPER) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                } else {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            scene = sceneType.info
                        )
                    )
                }
                // Dismissal comes after logging, and because closeState is still 0 here, onDismiss
                // notifies the callback.
                dialog.dismiss()
            }

            // The switch repaints first, and then applies a side effect for the scene. Only
            // charge, text-lock and dynamic scenes have one, so a static scene only changes the
            // visuals.
            findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { v ->
                updateVoiceSwitch(true)
                if (sceneType == SetSuccessScene.CHARGE_ANIM) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                    // After the voice is enabled, a BooleanState(true) is posted on the default
                    // EventBus. The close side posts BooleanState(false), so subscribers receive
                    // the new value either way.
                    ChargeManager.enableVoice()
                    EventBus.getDefault().post(BooleanState(true))
                } else if (sceneType == SetSuccessScene.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                    // Text lock only changes state in this direction; the close side has no
                    // text-lock branch.
                    TextLockManager.setTextLockEnabled()
                } else if (sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                    // For the dynamic scene, choosing this side passes false to
                    // setWallpaperActive, and the close side passes true. Each then posts a fresh
                    // WallpaperStateEvent.
                    WallPaperModuleHelper.setWallpaperActive(false)
                    EventBus.getDefault().post(WallpaperStateEvent())
                }
            }

            // Unlike the open side, this listener logs no analytics event for any scene.
            findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { v ->
                updateVoiceSwitch(false)
                if (sceneType == SetSuccessScene.CHARGE_ANIM) {
                    ChargeManager.mute()
                    EventBus.getDefault().post(BooleanState(false))
                } else if (sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    WallPaperModuleHelper.setWallpaperActive(true)
                    EventBus.getDefault().post(WallpaperStateEvent())
                }
            }
            // Mirrors the confirm button: it picks the same four scene branches, logs an event,
            // and then dismisses with closeState 0.
            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener { v ->
                if (sceneType == SetSuccessScene.CHARGE_ANIM) {
                    // 设置电池充电动画后关闭按钮的事件  点X关闭的事件
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                } else if (sceneType == SetSuccessScene.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                } else if (sceneType == SetSuccessScene.MULTICLASS_WALLPAPER) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ),
                    )
                } else {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            scene = sceneType.info
                        )
                    )
                }
                dialog.dismiss()
            }
            // Acts only for a WallPaperBean in the dynamic scene. Taps in any other case are
            // ignored.
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener { v ->
                if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")))
                    // closeState must be set before dismiss(), because onDismiss reads it during
                    // dismissal. Setting it afterwards would notify the caller twice: once now and
                    // again when the multiclass screen is destroyed.
                    closeState = 1
                    dismiss()
                    // The destroy callback is registered before the screen is started, so it is
                    // already in place whenever that screen ends.
                    MulticlassWallpaperAct.setDestroyCallback {
                        callback?.close()
                    }
                    // The explicit cast is needed because bean is a mutable property, and Kotlin
                    // does not smart-cast those even after the is check.
                    MulticlassWallpaperAct.start(activity, bean as WallPaperBean)
                }
            }

            val placeBox = findViewById<FrameLayout>(R.id.flAd)
            // The ad placement code is chosen by scene. Dynamic, 3D and charge share one decoded
            // code, text lock and multiclass use their own AdTag entries, and every other scene
            // uses a second decoded code.
            val adCode = when (sceneType) {
                SetSuccessScene.DYNAMIC_WALLPAPER,
                SetSuccessScene.WALLPAPER_3D,
                SetSuccessScene.CHARGE_ANIM -> {
                    StringDecoder.decode("")
                }

                SetSuccessScene.TEXT_LOCK -> {
                    AdTag.AD_33032.adCode
                }

                SetSuccessScene.MULTICLASS_WALLPAPER -> {
                    AdTag.AD_33034.adCode
                }

                else -> {
                    StringDecoder.decode("")
                }
            }
            // The ad container is attached to the flAd frame before the controller is built, so
            // the loaded ad has somewhere to go.
            val adContainer = AdContainer().apply { attach(placeBox) }
            // Builds a FLOW-type ad request with setBypassLimit and the attached container, then
            // loads it against the host activity.
            AdShowController.Builder(adCode, StringDecoder.decode(""), AdType.FLOW)
                .setBypassLimit()
                .withAdContainer(adContainer)
                .build().loadAd(activity)
        } catch (ignored: Exception) {

        }
    }

    /**
     * A single layout serves every scene; the per-scene differences come only from the visibility
     * changes and text set in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    /**
     * Paints the two-sided switch. true highlights the open side: tv22 in the button colour, img22
     * with the green open icon, and flOpenVoice with the 28d4cf-suffixed background. The close
     * side gets black text and the f4f5f6-suffixed background. false swaps all six settings. It
     * changes only views and stores no state of its own.
     */
    private fun updateVoiceSwitch(isVoiceOn: Boolean) {
        if (isVoiceOn) {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * As a fun interface, it lets callers pass a plain lambda. Its close() runs once per dialog,
     * either from onDismiss or from the multiclass screen's destroy callback.
     */
    fun interface CloseCallback {
        fun close()
    }
}
