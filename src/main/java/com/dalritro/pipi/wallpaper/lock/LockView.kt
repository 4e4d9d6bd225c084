/*
 * A panel where the user sets up a text lock for one wallpaper: it inflates its layout, then on a
 * posted task resets its state, fills the selected-app list and wires every listener. The caller
 * supplies the wallpaper, host activity and password through chained setters. A tap on the set
 * button checks that apps are selected, then either applies the lock at once or first runs a
 * support dialog and an ad. handleSetTextLock moves textLockView from INPUT_TEXT to DRAW_LINE;
 * when the second drawing finishes it switches to CLOSE and asks for password protection before
 * TextLockManager applies the lock. Three flags track progress within one round, and resetState
 * clears them.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.layout_text_lock_view.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActionCallback
import unnamed.AdShowListener
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.RefreshEvent
import unnamed.StringDecoder

/**
 * 动态详情锁屏设置
 */
class LockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Host activity. When it is null, showAdThen and showHelperThen return at once, so the task
     * chained behind them never runs.
     */
    private var activity: Activity? = null

    /**
     * Used only to pick the page tag name for tracking reports, through
     * TextLockManager.getPageTagName.
     */
    private var password: String? = null
    /**
     * Set when the pattern is drawn a second time. After that, handleSetTextLock goes straight to
     * tryStartTextLock instead of starting the drawing step again.
     */
    private var drawLineFinished = false
    /**
     * Becomes true once the password protection dialog's callback has run.
     */
    private var textLockPending = false
    /**
     * Set only in onAdSuccess. While it is true, onSetClick skips the support dialog and the ad.
     */
    private var adShown = false

    private var wallPaperBean: WallPaperBean? = null

    /**
     * Lazy so that initAppList and updateAppList share one adapter instance.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }

    init {
        // The panel consumes taps that miss its children, so they do not reach views behind it;
        // onRootClick only logs them.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // Deferred with post, so setters chained in the same pass as construction have normally
        // run before resetState reads the bean and password.
        post { initViews() }
    }

    private fun initViews() {
        // resetState also calls refreshState, which loads the app list, the voice checkbox and the
        // cell texts.
        resetState()
        refreshState_Public()

        //初始化适配器
        initAppList()

        bindListeners()
    }

    /**
     * Counterpart of showDrawLineState: restores the enabled background and makes tvSet clickable
     * again.
     */
    private fun updateSetButton() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }

    private fun initAppList() {
        // A horizontal row of selected app icons. updateAppList shows at most three of them.
        rcvListApp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter
    }

    private fun bindListeners() {
        setOnClickListener { view: View ->
            onRootClick(view)
        }
        lav.setOnClickListener { view: View ->
            hideGuideAnimation(view)
        }
        imgTextLockGuide.setOnClickListener { view: View ->
            onGuideClick(view)
        }
        imgTextLockSet.setOnClickListener { view: View ->
            onTextLockSetClick(view)
        }
        tvSet.setOnClickListener { view: View ->
            onSetClick(view)
        }
        // Only the second finished drawing moves the flow forward. The first drawing and the error
        // case just report and change the hint.
        textLockView.setLockViewStateChangeListener { state ->
            when (state) {
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString()))

                    tvHintInfo.text = StringDecoder.decode("")
                    // Recorded before tryStartTextLock. A later tap on tvSet then resumes through
                    // handleSetTextLock at the password step instead of asking for a new drawing.
                    drawLineFinished = true
                    textLockView.setCurMode(LockViewMode.CLOSE)
                    // Re-enables tvSet, which showDrawLineState greyed out and disabled.
                    updateSetButton()
                    tryStartTextLock()
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString()))

                    tvHintInfo.text = StringDecoder.decode("")
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString()))
                    tvHintInfo.text = StringDecoder.decode("")
                }

                LockViewState.CELL_TEXT_CHANGE -> {
                    // Editing a cell's text changes no local state here; it only broadcasts a
                    // RefreshEvent on the default bus.
                    EventBus.getDefault().post(RefreshEvent())
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            contentId = wallPaperBean?.id.toString(),
                            pageTag = TextLockManager.getPageTagName(password)))
                }
                else -> {}
            }
        }
        tvAddApp.setOnClickListener { view: View ->
            onAddAppClick(view)
        }
        cbTextLockVoice.setOnCheckedChangeListener { _, checked ->
            onVoiceCheckChanged(checked)
        }
        cbTextLockHome.setOnCheckedChangeListener { _, isChecked ->
            onHomeCheckChanged(isChecked)
        }
    }

    private fun onHomeCheckChanged(isChecked: Boolean) {
    }

    private fun onVoiceCheckChanged(checked: Boolean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagName(password)))

        // Checked enables the text lock flag and unchecked clears it. Each change is reported
        // first.
        if (checked) {
            TextLockManager.setTextLockEnabled()
        } else {
            TextLockManager.clearTextLockEnabled()
        }
    }

    /**
     * Wraps PwdProtectDialog. The given function runs only from that dialog's callback.
     */
    private fun showSetPwdProtectDialog(function: () -> Unit) {
        DialogFactory.DialogBuilder(context)
            .dialog(PwdProtectDialog(context, {
                function()
            }))
            .show()
    }

    fun refreshState() {
        updateAppList()
        // Setting isChecked fires onVoiceCheckChanged when the value changes. A refresh can
        // therefore report an event and set the enabled flag to match the forced flag.
        cbTextLockVoice.isChecked = TextLockManager.isTextLockForced()
        textLockView.loadCellTexts()
    }

    private fun updateAppList() {
        // A null result leaves both the adapter and tv1 as they are.
        TextLockManager.getSelectedApps()?.apply {
            // Example: with 5 apps, slice(0..2) copies the first 3 into a new list and tv1 is
            // shown. With 3 apps, the whole list is used and tv1 becomes invisible but keeps its
            // space.
            if (size > 3) {
                appIconAdapter.setList(ArrayList(slice(0..2)))
                tv1.visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(this)
                tv1.visibility = View.INVISIBLE
            }
        }
    }

    private fun refreshState_Public() { }

    private fun hideGuideAnimation(view: View) {
        lav.visibility = View.GONE
    }

    /**
     * Each setter returns this, so all three can be chained after construction.
     */
    fun setBean(wallpaperBean: WallPaperBean?): LockView {
        this.wallPaperBean = wallpaperBean
        return this
    }

    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }

    fun setPassword(password: String?): LockView {
        this.password = password
        return this
    }

    /**
     * Greys out tvSet and blocks clicks while a pattern is drawn. The FINISH_DRAW_LINE_FOR_SECOND
     * branch enables it again.
     */
    fun showDrawLineState() {
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.setCurMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }

    /**
     * Starts a new round. Because adShown is cleared, the next tap again shows the support dialog
     * and the ad when onSetClick gates the action.
     */
    fun resetState() {
        drawLineFinished = false
        textLockPending = false
        adShown = false
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.setCurMode(LockViewMode.INPUT_TEXT)
        updateSetButton()
        refreshState()
    }

    /**
     * Records one count for an event, then loads the AD_44024 ad with its limit bypassed.
     * runMainTask is called from onAdSuccess and from onAdDismissed, but not from onAdClosed,
     * which only refreshes the cached config.
     */
    private fun showAdThen(runMainTask: () -> Unit) {
        val activity = activity ?: return
        AppSettings.recordEvent(StringDecoder.decode(""), 1)

        AdShowController.Builder(AdTag.AD_44024)
            .setBypassLimit()
            .withListener(object : AdShowListener() {
                override fun onAdSuccess(controller: AdShowController) {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                    adShown = true
                    runMainTask()
                }

                override fun onAdClosed(controller: AdShowController) {
                    AppSettings.cachedConfig()
                }

                override fun onAdDismissed(controller: AdShowController) {
                    AppSettings.cachedConfig()
                    runMainTask()
                }

                override fun onAdShown(controller: AdShowController) {
                    super.onAdShown(controller)
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            state = StringDecoder.decode(""),
                            contentId = StringDecoder.decode("")))
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Shows the support-author dialog with an EventHelper built from the current bean. runMainTask
     * runs only when the dialog's ActionCallback.onAction fires.
     */
    private fun showHelperThen(runMainTask: () -> Unit) {
        val activity = activity ?: return
        val eventHelper = EventHelper().apply {
            bean = wallPaperBean
            actionType = 11
            fromPage = StringDecoder.decode("")
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : ActionCallback {
            override fun onAction() {
                runMainTask()
            }
        })
    }

    /**
     * Reports the tap, requires at least one selected app, then decides whether the helper and ad
     * gate applies before handleSetTextLock runs.
     */
    private fun onSetClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagName(password)))

        val selectedApps = TextLockManager.getSelectedApps()
        // A null or empty selection only shows a toast. No flag or mode changes.
        if (selectedApps == null || selectedApps.size == 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // When needUnlocking is true there is no gate: the user has VIP or ads are off. Otherwise
        // a DetailActivity host whose int array extra contains 1 also clears the gate. Example: no
        // VIP, ads on and a host that is not a DetailActivity: the safe cast gives null,
        // messageType is null, so the gate stays.
        var needUnlocking = AppSettings.hasAnyVip() || !AdManager.shouldShowAd()
        if (!needUnlocking) {
            val messageType = (activity as? DetailActivity)?.getIntArrayExtra2()?.contains(1)
            needUnlocking = messageType == true
        }

        if (needUnlocking) {
            handleSetTextLock()
        } else {
            // Within one round, a successful ad lets later taps skip both the dialog and the ad.
            if (adShown) {
                handleSetTextLock()
            } else {
                // The order is fixed: support dialog, then ad, then handleSetTextLock. Each step
                // starts only from the previous step's callback.
                showHelperThen {
                    showAdThen {
                        handleSetTextLock()
                    }
                }
            }
        }
    }

    /**
     * If a lock is already set, it is applied directly. Otherwise the next step depends on the
     * drawing progress and textLockView's current mode.
     */
    private fun handleSetTextLock() {
        if (TextLockManager.isTextLockSet()) {
            setTextLock()
        } else {
            if (!drawLineFinished) {
                // Only INPUT_TEXT starts the drawing step. A tap in DRAW_LINE before the second
                // drawing finishes just prints a line.
                if (textLockView.curMode == LockViewMode.INPUT_TEXT) {
                    // The guide is shown before entering DRAW_LINE, so it appears on the first
                    // pass into the drawing step.
                    showGuideAnimation()
                    showDrawLineState()
                } else {
                    println(StringDecoder.decode(""))
                }
            } else {
                tryStartTextLock()
            }
        }
    }

    private fun showGuideAnimation() {
        // Shown only when the text lock is not yet enabled. Setting the forced flag here is what
        // refreshState later shows on the voice checkbox.
        if (!TextLockManager.isTextLockEnabled()) {
            lav.visibility = View.VISIBLE
            TextLockManager.setTextLockForced()
        }
    }

    // The password protection dialog is shown only once per setup round
    private fun tryStartTextLock() {
        // resetState clears textLockPending. So after setTextLock finishes, the next round asks
        // for password protection again.
        if (textLockPending) {
            setTextLock()
        } else {
            showSetPwdProtectDialog {
                textLockPending = true
                setTextLock()
            }
        }
    }

    /**
     * TextLockManager's completion callback resets the whole panel to INPUT_TEXT, ready for a new
     * round.
     */
    private fun setTextLock() {
        TextLockManager.setTextLock(activity, wallPaperBean) {
            resetState()
        }
    }

    /**
     * Reports the tap on the guide image, then opens the guide screen.
     */
    private fun onGuideClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString()))

        Navigator.openGuide(context)
    }

    private fun onTextLockSetClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagName(password)))

        // Opens the text lock parameter screen after reporting the tap.
        TextLockParameterActivity.start(context)
    }

    private fun onAddAppClick(view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                contentId = wallPaperBean?.id.toString(),
                pageTag = TextLockManager.getPageTagName(password)))

        showSelectAppDialog()
    }

    /**
     * Saves the chosen apps, then posts a RefreshEvent instead of calling updateAppList directly.
     */
    private fun showSelectAppDialog() {
        DialogFactory.DialogBuilder(context)
            .dialog(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) { selectApps ->
                TextLockManager.setSelectedApps(selectApps)
                EventBus.getDefault().post(RefreshEvent())
            })
            .show()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On ACTION_DOWN, in DRAW_LINE or CLOSE mode, the parent is asked not to intercept. Drags
        // in that gesture then reach textLockView instead of scrolling the parent.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (textLockView.curMode == LockViewMode.DRAW_LINE
                    || textLockView.curMode == LockViewMode.CLOSE) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Target of the root click listener. It only writes a log line.
     */
    private fun onRootClick(view: View) {
        Tag.log(StringDecoder.decode(""))
    }
}
