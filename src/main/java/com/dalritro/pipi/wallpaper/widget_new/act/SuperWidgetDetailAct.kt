/*
 * Shows the detail page for one widget and applies it. loadData asks widgetPresenter for the
 * widget's info, and onInfoLoaded stores it, draws the background and adds a detail view built by
 * WidgetViewFactory. The debounced apply button hands the widget to myWidgetPresenter, whose
 * onWallpaperLoaded callback either registers it against a template id and closes the page, or
 * requests a launcher pin with a five-second timeout that falls back to the guide dialog. A
 * WidgetEvent cancels that timeout and closes the page; EventBus registration in initEvent pairs
 * with the unregister and timeout removal in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_super_widget_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ConfigLoader
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.WallpaperCallback
import unnamed.WidgetAddedEvent
import unnamed.WidgetConfig2
import unnamed.WidgetEvent
import unnamed.WidgetFileHelper
import unnamed.WidgetHelper2
import unnamed.WidgetPresenter
import unnamed.WidgetRequestHelper
import unnamed.WidgetViewFactory
import unnamed.DownloadCallback2

/**
 * Implements WallpaperCallback so that myWidgetPresenter can report its results to this activity
 * through onStatus and onWallpaperLoaded.
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), WallpaperCallback {

    companion object {
        /**
         * Each launcher puts its arguments into the intent as extras together with one decoded
         * marker value; onWallpaperLoaded later reads an int extra with a default of 0.
         */
        fun openWithId(context: Context, templateId: Int, widgetName: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetName)
                putExtra(StringDecoder.decode(""), templateId)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun openByCode(context: Context, widgetCode: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun openByName(context: Context, widgetName: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetName)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun openWithSource(context: Context, widgetCode: String, widgetName: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetName)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }

    /**
     * Both stay null until onInfoLoaded runs, so the apply click, getVipLabel, onStatus and
     * downloadBackground do nothing or return empty values before the widget has loaded.
     */
    private var detailView: SuperWidgetDetailView? = null
    private var widgetInfo: WidgetInfoBean? = null

    /**
     * Maps text2 to a tracking page type with the first matching branch; only the last branch
     * appends category, and an unmatched text2 yields an empty string.
     */
    fun getPageType(): String {
        return when (text2) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("") + category
            else -> ""
        }
    }

    /**
     * Lazy, so the presenter is first built and attached to this activity when loadData runs.
     */
    private val widgetPresenter: WidgetPresenter by lazy {
        WidgetPresenter().attach(this)
    }

    /**
     * Registers this activity as its wallpaper callback, so results from onWidgetClicked and
     * loadWallpaperAsync come back to onStatus and onWallpaperLoaded here.
     */
    private val myWidgetPresenter: WidgetRequestHelper by lazy {
        val presenter = WidgetRequestHelper()
        presenter.setWallpaperCallbackListener(this)
        presenter
    }
    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(this) }

    /**
     * Bound to the main looper so the pin timeout runnable can touch views on the UI thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // Falls back to the guide dialog when no pin result arrives in time
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            // Takes the apply button out of the loading state set just before the pin request.
            abApply.showButton()

            showGuideDialog()
        }
    }

    /**
     * The checks run in order, so having any VIP or status 2 wins first. Status 0 splits on
     * NewAppWidgetManager.isEnabled(), and status 1 has its own label. For example, a non-VIP user
     * with status 0 and the manager disabled gets the else label; any other status, or no loaded
     * widget, gives an empty string.
     */
    private fun getVipLabel(): String {
        val widget = widgetInfo ?: return ""
        val status = widget.vipStatus
        return when {
            AppSettings.hasAnyVip() || status == 2 -> StringDecoder.decode("")
            status == 0 -> if (NewAppWidgetManager.isEnabled()) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
            status == 1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Ignores position and asks for the current widget's wallpaper config to be loaded
     * asynchronously; it does nothing if no widget has loaded.
     */
    override fun onStatus(position: Int) {
        val widget = widgetInfo ?: return
        myWidgetPresenter.loadWallpaperAsync(widget.toMyAppWidgetPo())
    }

    /**
     * Logs the guide event, then shows SuperWidgetGuideDialog with the same page type and widget
     * code used in the log.
     */
    private fun showGuideDialog() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                sourceId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                pageType = getPageType(),
                label = widgetInfo?.widgetCode ?: ""
            )
        )
        DialogFactory.DialogBuilder(this).setDialog(
            SuperWidgetGuideDialog(
                this,
                getPageType(),
                widgetInfo?.widgetCode ?: ""
            )
        ).show()
    }

    /**
     * Acts only for the two widget codes listed, and skips them once ConfigLoader reports it has
     * loaded. Otherwise it starts location and passes each result to the detail view's
     * fetchWeather; the failure callback is empty.
     */
    private fun showWidgetGuideIfNeeded() {
        val code = widgetInfo?.widgetCode
        if (code == WidgetType.Super_Smart_Purple_46.code || code == WidgetType.Super_Simple_MoonNight_46.code) {
            if (ConfigLoader.isLoaded()) return
            widgetDetailLocationHelper.startLocation(
                { detailView?.fetchWeather(it) },
                { }
            )
        }
    }

    /**
     * Logs a page-view event and an event recording whether pin-widget requests are supported,
     * then wires the close and apply buttons.
     */
    override fun initViews() {
        super.initViews()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                sourceId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                subType = getVipLabel(),
                pageType = getPageType(),
                label = category
            )
        )
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                sourceId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                position = "",
                type = StringDecoder.decode(""),
                subType = StringDecoder.decode(
                    if (WidgetHelper2.isPinWidgetSupported()) ""
                    else ""
                )
            )
        )
        ivClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    sourceId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    extra = widgetInfo?.widgetCode ?: "",
                    vipTag = StringDecoder.decode("")
                )
            )
            finish()
        }

        // The 800 ms single debounce keeps rapid taps from starting two apply flows. A tap before
        // the widget info arrives is ignored.
        ClickUtils.applySingleDebouncing(abApply, 800) {
            widgetInfo?.let { widget ->
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        sourceId = StringDecoder.decode(""),
                        actionId = StringDecoder.decode(""),
                        position = StringDecoder.decode(""),
                        type = StringDecoder.decode(""),
                        subType = getVipLabel(),
                        pageType = getPageType(),
                        vipTag = StringDecoder.decode(""),
                        label = widget.widgetCode ?: ""
                    )
                )
                // The activity, the loaded widget and processType 2 go to the request helper,
                // whose result comes back through onWallpaperLoaded.
                myWidgetPresenter.onWidgetClicked(this, bean = widget, processType = 2)
            }
        }
    }

    /**
     * Shows the loading view until onInfoLoaded or onLoadFailed hides it.
     */
    override fun loadData() {
        super.loadData()
        loadingView.visibility = View.VISIBLE
        widgetPresenter.loadWidget(category)
    }

    /**
     * Stores the widget first, because every later step reads widgetInfo.
     */
    override fun onInfoLoaded(widget: WidgetInfoBean) {
        loadingView.visibility = View.GONE
        widgetInfo = widget

        ImageLoader2.with(this)
            .load(widget.widgetBackgroundUrl ?: "")
            .into(bg)

        // The factory may return null; only a created view is added, and only then is the
        // location-based weather fetch started.
        detailView = WidgetViewFactory.createView(this, widget)
        detailView?.let {
            widgetContainer.addView(it)
            showWidgetGuideIfNeeded()
        }

        // Refreshes the apply button's VIP marker from the loaded widget.
        updateVipIcon(widget, abApply)

    }


    /**
     * Branches on text2. In the template branch a missing template id reads as 0, so nothing is
     * registered and the page stays open. Otherwise the event is logged and the widget is pinned
     * or the guide is shown. In both branches the tracking and optional wallpaper download below
     * still run, even right after finish().
     */
    override fun onWallpaperLoaded(config: WidgetConfig2) {
        if (text2 == StringDecoder.decode("")) {
            val templateId = intent.getIntExtra(StringDecoder.decode(""), 0)
            if (templateId != 0) {
                NewAppWidgetManager.registerWidget(this, config, templateId)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetAddedEvent(templateId))
                finish()
            }
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    sourceId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    subType = StringDecoder.decode(""),
                    extra = getVipLabel(),
                    pageType = getPageType(),
                    label = widgetInfo?.widgetCode ?: ""
                )
            )

            // Shows loading on the apply button and schedules the fallback after 5000 ms. A
            // WidgetEvent or onDestroy removes it; if neither comes first, the button is restored
            // and the guide dialog opens.
            if (WidgetHelper2.isPinWidgetSupported()) {
                abApply.showLoading()
                NewAppWidgetManager.requestPinWidget(this, config)
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                // Without pin support, the user gets the guide dialog at once.
                showGuideDialog()
            }
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                sourceId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                subType = if (cbWallpaper.isChecked) StringDecoder.decode("") else "",
                pageType = getPageType(),
                label = widgetInfo?.widgetCode ?: ""
            )
        )

        // The wallpaper checkbox decides whether the widget background is also set as the system
        // wallpaper.
        if (cbWallpaper.isChecked) {
            downloadBackground()
        }
    }

    /**
     * Downloads the background to a cache path derived from the widget code; a missing code
     * becomes an empty string. Progress callbacks are ignored.
     */
    private fun downloadBackground() {
        val widget = widgetInfo ?: return
        val widgetCode = widget.widgetCode ?: ""
        val filePath = WidgetFileHelper.getCachePath(this, widgetCode)
        DownloadHelper.download(widget.widgetBackgroundUrl, filePath, object : DownloadCallback2<String> {
            override fun onProgress(progress: Int, max: Int) {}
            override fun onSuccess(result: String) {
                // Both outcomes remove the progress bar before showing a toast.
                AppSettings.removeProgressBar(this@SuperWidgetDetailAct)
                // The file is checked for existence before use. Its path is wrapped in a
                // WallPaperBean and passed to setWallpaperFromPath, whose boolean result chooses
                // between the success and failure toasts.
                if (File(result).exists()) {
                    val myAppWidgetBean = WallPaperBean().apply {
                        localPathBean = LocalPathBean(result)
                    }
                    if (WallPaperModuleHelper.setWallpaperFromPath(
                            this@SuperWidgetDetailAct,
                            myAppWidgetBean.localPathBean?.path ?: ""
                        )
                    ) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            override fun onFailure() {
                AppSettings.removeProgressBar(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * The error code is not used; every failure hides the loading view and shows the same toast.
     */
    override fun onLoadFailed(errorCode: Int) {
        loadingView.visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    /**
     * Removing the runnable stops the guide dialog from opening after the page is gone; the
     * unregister pairs with the register in initEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for every WidgetEvent. It treats the event as the end of a pin
     * request: it cancels the pending timeout, restores the button, shows a toast and closes the
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetEvent) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                sourceId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                position = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                pageType = getPageType(),
                label = widgetInfo?.widgetCode ?: ""
            )
        )
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abApply.showButton()
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }

    /**
     * Layout whose views the synthetic import binds, such as abApply, cbWallpaper and
     * widgetContainer.
     */
    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail
}
