/*
 * Shows a horizontally paged gallery of editable widget previews, lets the user configure the one
 * in view, and then saves it to the user's widget list or pins it to the home screen.
 * readIntentExtras stores the launch extras, and handleIntentAction asks the WidgetRequestHelper
 * presenter to load by numeric id in install mode or by code in save mode. The callbacks
 * onWidgetList and onWidgetById then rebuild the providers list that backs the adapter. Once the
 * list settles, the scroll listener makes the fully visible item current: it binds that item's
 * config layout, records the shared companion currentState and refreshes the buttons. Save and
 * add-to-desktop clicks go through presenter.onWidgetClicked, and the onStatus and onWidgetLoaded
 * callbacks persist the config and finish; a pending pin request ends either by a five-second
 * timer or by an EventBus WidgetEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_widget_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.CategoryKey
import unnamed.DesktopOverlayHelper
import unnamed.DeviceSupport
import unnamed.DialogFactory
import unnamed.Consumer2
import unnamed.EditProvider
import unnamed.EffectEvent
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WidgetCallback
import unnamed.WidgetConfig2
import unnamed.WidgetEvent
import unnamed.WidgetRequestHelper
import unnamed.WidgetSource
import unnamed.WidgetViewFactory

/**
 * 新版桌面小部件详情页面
 */
class WidgetDetailAct : BaseActivity(), WidgetCallback {

    //列表适配器
    private val listAdapter: WidgetDetailListAdapter by lazy {
        // Created lazily; its data is replaced wholesale by setList with the providers list
        // whenever a load callback arrives, and emptied on a new intent.
        WidgetDetailListAdapter()
    }

    /**
     * Stays null until the first load callback creates it with the provider count, which is why
     * the scroll listener calls it through a safe call.
     */
    private var indexAdapter: IndexAdapter? = null

    //presenter
    private val presenter: WidgetRequestHelper by lazy {
        // The callback listener is set on first access, so every WidgetCallback method of this
        // activity is wired the moment any load or click first touches the presenter.
        WidgetRequestHelper().apply { setWidgetCallbackListener(this@WidgetDetailAct) }
    }

    //view的集合
    var providers: ArrayList<EditProvider> = ArrayList()

    /**
     * 当前是从哪个页面跳转进来的
     */
    private var mode = ""
    /**
     * These launch fields are written only by readIntentExtras; an empty string, -1 or false means
     * the extra was absent, and the later checks treat those defaults as "not provided".
     */
    private var widgetCode = ""
    private var widgetId = -1
    private var appWidgetId = -1

    private var providerClassName = ""
    private var extraWidgetCode = ""
    /**
     * Read from a boolean extra; in save mode it picks which fixed path resolveWidgetCode reports
     * when no other code applies.
     */
    private var isUnlocked = false

    /**
     * 记录当前显示的widgetEdit的索引
     */
    private var currentIndex = -1

    //列表滑动监听，列表未发生滚动时也用它绑定当前项
    private var scrollListener: RecyclerView.OnScrollListener? = null

    companion object {

        /**
         * The two mode values are compared against the mode extra by handleIntentAction, onStatus,
         * onWidgetLoaded and resolveWidgetCode to choose the install or save behaviour.
         */
        @JvmField
        val MODE_SAVE = StringDecoder.decode("")
        @JvmField
        val MODE_INSTALL = StringDecoder.decode("")
        @JvmField
        val EXTRA_MODE = StringDecoder.decode("")

        /**
         * 当前正在配置的小组件的状态
         */
        var currentState: WidgetState? = null

        /**
         * Each starter writes the mode extra first and then the keys that readIntentExtras reads
         * back; here the config's numeric id goes in as an Int, which is read with a -1 default.
         */
        fun startWithWidget(context: Context, widget: WidgetConfig2) {
            Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widget.id)
            }.also { context.startActivity(it) }
        }

        /**
         * A null widgetCode on the bean is passed as an empty string, and handleIntentAction skips
         * loading when the code is empty.
         */
        fun startWithBean(context: Context, key: String, widget: WidgetInfoBean) {
            Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widget.widgetCode ?: "")
                putExtra(StringDecoder.decode(""), key)
            }.also { context.startActivity(it) }
        }

        /**
         * Returns the intent instead of starting it and adds FLAG_ACTIVITY_NEW_TASK, which Android
         * requires when an activity is launched from a context outside an activity task. The
         * appWidgetId extra is what bindWidgetCode needs, together with the widget id, to refresh
         * an already placed widget.
         */
        fun createIntent(context: Context, appWidgetId: Int, widget: WidgetConfig2): Intent {
            return Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widget.id)
                putExtra(StringDecoder.decode(""), appWidgetId)
            }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * The true boolean extra becomes isUnlocked, which changes only the reported path, not
         * which widgets are loaded.
         */
        fun startWithCodeUnlocked(context: Context, widgetClassName: String) {
            Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widgetClassName)
                putExtra(StringDecoder.decode(""), true)
            }.also { context.startActivity(it) }
        }

        /**
         * Carries a provider class name and a widget code; readIntentExtras stores them as
         * providerClassName and widgetCode or extraWidgetCode depending on the keys used.
         */
        fun startWithExtras(context: Context, widgetClassName: String, widgetCode: String) {
            Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widgetClassName)
                putExtra(StringDecoder.decode(""), widgetCode)
            }.also { context.startActivity(it) }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    /**
     * Only the loading indicator is dismissed; the list and current selection keep whatever they
     * held before the failed request.
     */
    override fun onError(code: Int) {
        AppSettings.hideLoading(this)
    }

    /**
     * The intent's extras were already stored by preInit, so this step only starts the load that
     * matches the stored mode.
     */
    override fun initData() {
        super.initData()
        val intent = intent ?: return
        handleIntentAction(intent)
    }

    override fun initEvent() {
        super.initEvent()
        this@WidgetDetailAct.close.setOnClickListener { onBackPressed() }
        tvGuide.setOnClickListener {
            // 跳转指引页
            Navigator.openGuide(this)
        }

        // The 800 ms single debounce drops repeated taps so one press sends one request; the range
        // guard covers taps before any provider has been bound, when currentIndex is still -1.
        ClickUtils.applySingleDebouncing(abSaveToMyWidget, 800) { v: View ->
            if (currentIndex !in 0 until providers.size) return@applySingleDebouncing
            val es = providers[currentIndex]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = currentState?.unlockWay ?: "",
                    path = resolveWidgetCode(),
                    code = es.widgetConfig.code,
                ),
            )
            // processType 0 is the save-to-my-widgets action; onStatus handles the matching index
            // 0 case.
            presenter.onWidgetClicked(this, config = es.widgetConfig, processType = 0)
        }
        ClickUtils.applySingleDebouncing(abAddToDesktop, 800) { v: View ->
            if (currentIndex !in 0 until providers.size) return@applySingleDebouncing
            val es = providers[currentIndex]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = currentState?.unlockWay ?: "",
                    path = resolveWidgetCode(),
                    code = es.widgetConfig.code,
                ),
            )
            // processType 1 is the add-to-desktop action, which onStatus only acts on in save
            // mode.
            presenter.onWidgetClicked(this, config = es.widgetConfig, processType = 1)
        }
        //listView滑动监听
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only the idle state matters: selection changes once the snap helper has settled the
            // page, not while the finger or fling is still moving it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    val firstVisibleItemPosition =
                        (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // No item is fully visible, for example while items are still being laid out,
                    // so nothing is rebound until a later idle event.
                    if (firstVisibleItemPosition == -1) return
                    //判断是否滑动
                    if (currentIndex == firstVisibleItemPosition) return
                    //改变指示器滚动位置
                    indexAdapter?.updateSelectedIndex(firstVisibleItemPosition)
                    //绑定对应的配置布局
                    val es = listAdapter.data[firstVisibleItemPosition]
                    bindConfigLayout(es)
                    //更换标题
                    tvTitle.text = es.widgetConfig.name
                    //刷新当前tips等信息
                    val tips = es.tips
                    // An empty tips string hides the tips view entirely instead of leaving a blank
                    // line.
                    if (tips.isEmpty()) {
                        tvTips.visibility = View.GONE
                    } else {
                        tvTips.visibility = View.VISIBLE
                        tvTips.text = tips
                    }
                    // currentIndex must be assigned before prepareCurrentWidget, trackWidgetShow
                    // and resolveWidgetCode run, since all three read the provider at this index.
                    currentIndex = firstVisibleItemPosition
                    prepareCurrentWidget()
                    //曝光埋点
                    trackWidgetShow()
                    //更新按钮的显示
                    updateButtons(es.widgetConfig)
                }
            }
        }.also { scrollListener = it })
    }

    /**
     * adType 0 means the widget was saved: show a toast, post the matching events and close. Any
     * other adType means a pin request was sent to the launcher: keep the screen open, and let the
     * timeout or a WidgetEvent close it.
     */
    override fun onWidgetLoaded(rn: WidgetConfig2, adType: Int) {

        if (adType == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = currentState?.unlockWay ?: "",
                    path = resolveWidgetCode(),
                    code = rn.code,
                ),
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // On devices without desktop support in save mode, the WidgetSource event is posted
            // straight away because no pin result will follow.
            if (!DeviceSupport.isDesktopSupported() && mode == MODE_SAVE) {
                postWidgetEvent()
            }
            // Install mode always posts the category key; save mode posts it only when an extra
            // widget code came with the intent.
            if (mode == MODE_INSTALL) {
                EventBus.getDefault().post(CategoryKey(rn.category))
            } else if (mode == MODE_SAVE) {
                if (extraWidgetCode.isNotEmpty()) {
                    EventBus.getDefault().post(CategoryKey(rn.category))
                }
            }
            finish()
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = currentState?.unlockWay ?: "",
                    path = resolveWidgetCode(),
                    code = rn.code,
                ),
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // Marks the configuration as unchanged so a back press during the pending pin does not
            // show the leave-confirmation dialog.
            configContainer.setChange(false)
            NewAppWidgetManager.requestPinWidget(this, rn)
            // If neither onMessageEvent nor onDestroy removes this callback within 5000 ms, the
            // runnable restores the button and finishes the page.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            if (mode == MODE_SAVE) {
                if (extraWidgetCode.isNotEmpty()) {
                    EventBus.getDefault().post(CategoryKey(rn.category))
                }
            }
        }
    }

    /**
     * Both cases act on the widget at currentIndex and return early when none is bound. Index 0
     * saves it, in either mode. Index 1 is handled only in save mode and also puts the
     * add-to-desktop button into its loading state.
     */
    override fun onStatus(index: Int) {
        if (currentIndex !in 0 until providers.size) return

        val es = providers[currentIndex]
        when (index) {
            0 -> {
                // Quick-start bar and grid providers first store their icons, then the provider is
                // converted to a config; install mode hands it to loadDefaultWidget, save mode to
                // loadWidgetAsync with 0.
                if (mode == MODE_INSTALL) {
                    if (es is QuickStartBarEditProvider) {
                        es.saveIconOnSaveMyWidget()
                    }
                    if (es is QuickStartGridProvider) {
                        es.saveIconOnSaveMyWidget()
                    }
                    val newItem = es.toWidgetConfig()
                    presenter.loadDefaultWidget(newItem)
                    configContainer.saveConfigs()
                } else if (mode == MODE_SAVE) {
                    if (es is QuickStartBarEditProvider) {
                        es.saveIconOnSaveMyWidget()
                    }
                    if (es is QuickStartGridProvider) {
                        es.saveIconOnSaveMyWidget()
                    }
                    val myAppWidgetPo = es.toWidgetConfig()
                    presenter.loadWidgetAsync(myAppWidgetPo, 0)
                    configContainer.saveConfigs()
                }
            }

            // Any mode other than save ignores index 1, matching the add-to-desktop button that
            // readIntentExtras hides in install mode.
            1 -> {
                if (mode == MODE_SAVE) {
                    val myAppWidgetPo = es.toWidgetConfig()
                    if (es is QuickStartBarEditProvider) {
                        es.saveIconOnSaveMyWidget()
                    }
                    if (es is QuickStartGridProvider) {
                        es.saveIconOnSaveMyWidget()
                    }
                    presenter.loadWidgetAsync(myAppWidgetPo, 1)
                    // The button stays in its loading state until showButton is called by the pin
                    // timeout runnable or onMessageEvent.
                    abAddToDesktop.showLoading()
                    configContainer.saveConfigs()
                }
            }
        }
    }

    /**
     * PagerSnapHelper makes each fling settle on one item, which lets the scroll listener take the
     * first fully visible position as the current widget. The listener casts this layout manager
     * to LinearLayoutManager, so a manager of another type would throw there.
     */
    override fun initView() {
        super.initView()
        //列表
        rcvList.layoutManager =
            GalleryLayoutManager(this@WidgetDetailAct, RecyclerView.HORIZONTAL, false)
        val pagerSnapHelper =
            PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rcvList)
        rcvList.adapter = listAdapter
    }

    /**
     * Clearing the shared companion state keeps other code from reading a widget of a closed page,
     * and removing the timeout keeps its runnable from running after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearCurrentState()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Registers with EventBus before reading the extras, so the subscriber methods are live for
     * the whole lifetime up to onDestroy. It then records a page-open event whose last value
     * depends on desktop support.
     */
    override fun preInit() {
        super.preInit()
        EventBus.getDefault().register(this)
        val intent = intent ?: return
        readIntentExtras(intent)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                StringDecoder.decode(if (DeviceSupport.isDesktopSupported()) "" else ""),
            ),
        )
    }

    /**
     * The adapter is emptied first so the old widgets are not shown while the new load is in
     * flight. readIntentExtras must run before handleIntentAction, because the latter branches on
     * the freshly stored mode, id and code.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent == null) return
        //先清空之前的内容
        listAdapter.setList(arrayListOf())
        //读取内容并赋值
        readIntentExtras(intent)
        //处理展示内容
        handleIntentAction(intent)
    }

    /**
     * 处理打开页面的功能：判断是安装还是保存
     */
    private fun handleIntentAction(intent: Intent) {
        // Install mode loads only with a valid widget id and save mode only with a non-empty code;
        // any other combination starts no request and leaves the page empty.
        if (mode == MODE_INSTALL) {
            if (widgetId != -1) {
                installWidget(widgetId)
            }
        } else if (mode == MODE_SAVE) {
            if (widgetCode.isNotEmpty()) {
                applyWidgetCode(widgetCode)
            }
        }
    }

    /**
     * 通过widget code获取信息的回调
     */
    override fun onWidgetList(list: List<WidgetInfoBean>) {
        // Beans for which WidgetViewFactory returns no provider are skipped, so providers can be
        // shorter than the list and all later indices refer to providers, not to the incoming
        // list.
        AppSettings.hideLoading(this)
        providers.clear()
        list.forEach {
            val dbWidget = it.toMyAppWidgetPo()
            WidgetViewFactory.createProvider(dbWidget)?.let { pv ->
                pv.setScene(WidgetProviderScene.WIDGET_DETAIL)
                providers.add(pv)
            }
        }
        listAdapter.setList(providers)
        indexAdapter = IndexAdapter.create(
            this,
            findViewById<RecyclerView>(R.id.rcvIndexList),
            providers.size
        )
        // Posting defers the scroll until the RecyclerView has laid out the new items, so the
        // target position exists when smoothScrollToPosition runs.
        findViewById<RecyclerView>(R.id.rcvList).post {
            scrollToSelectedItem()
        }
    }

    /**
     * Only install mode rebuilds the list here; in any other mode this callback just hides the
     * loading indicator.
     */
    override fun onWidgetById(rn: WidgetConfig2) {
        AppSettings.hideLoading(this)
        if (mode == MODE_INSTALL) {
            providers.clear()
            WidgetViewFactory.createProvider(rn)?.let { pv ->
                pv.setScene(WidgetProviderScene.WIDGET_DETAIL)
                providers.add(pv)
            }
            listAdapter.setList(providers)
            indexAdapter = IndexAdapter.create(
                this,
                findViewById<RecyclerView>(R.id.rcvIndexList),
                providers.size
            )
            // The list is rebuilt with the single loaded widget, scrolled to position 0 on the
            // next frame and, if already placed on the desktop, refreshed through bindWidgetCode.
            rcvList?.post {
                scrollListToTop()
            }
            //为edit 绑定code
            bindWidgetCode(rn.code)
        }
    }

    /**
     * 更新相应的按钮视图
     */
    private fun updateButtons(rn: WidgetConfig2) {
        // The first branch shows the play icon when the widget manager is enabled, the widget's
        // vipStatus is 0 and the user has no VIP. The second shows the VIP icon for vipStatus 1
        // without the second VIP type. Otherwise both icons are hidden. Example: vipStatus 1 with
        // only another VIP type fails the first test and takes the VIP icon.
        if (NewAppWidgetManager.isEnabled() && rn.vipStatus == 0 && !AppSettings.hasAnyVip()) {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_play_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_play_widget_detail)
        } else {
            if (rn.vipStatus == 1 && !AppSettings.hasType2Vip()) {
                abAddToDesktop.setIconVisible(View.VISIBLE)
                abAddToDesktop.setIcon(R.mipmap.icon_vip_widget_detail)
                abSaveToMyWidget.setIconVisible(View.VISIBLE)
                abSaveToMyWidget.setIcon(R.mipmap.icon_vip_widget_detail)
            } else {
                abAddToDesktop.setIconVisible(View.GONE)
                abSaveToMyWidget.setIconVisible(View.GONE)
            }
        }
    }

    /**
     * 绑定widget的code
     *
     * @param code
     */
    private fun bindWidgetCode(code: String) {
        // The refresh runs only in install mode and only when both the placed widget id and the
        // stored widget id came with the intent.
        if (mode == MODE_INSTALL && appWidgetId != -1 && widgetId != -1) {
            NewAppWidgetManager.refreshWidget(this, code, appWidgetId, widgetId)
        }
    }

    /**
     * 根据对应的编辑VIew绑定对应的配置view
     *
     * @param editProvider
     */
    private fun bindConfigLayout(editProvider: EditProvider) {
        configContainer.bindProvider(editProvider)
    }

    /**
     * 滑动列表到指定的widget
     */
    private fun scrollToSelectedItem() {
        // Picks the first provider whose code equals the launch code, falling back to position 0
        // when none matches. Example: codes a, b, c with launch code b scroll to 1; an unknown
        // code scrolls to 0.
        val selectPosition =
            providers.indexOfFirst { it.widgetConfig.code == widgetCode }
        val selectIndex = if (selectPosition < 0) 0 else selectPosition
        rcvList.smoothScrollToPosition(selectIndex)
        bindIfNotScrolled()
    }

    /**
     * 目标已在当前位置时列表不会滚动，也就没有停止滚动的回调，这时补一次，绑定当前项
     */
    private fun bindIfNotScrolled() {
        // The check runs on the next animation frame, after smoothScrollToPosition has had the
        // chance to start. A list that is still idle did not move, so the listener is invoked by
        // hand. Because currentIndex is -1 after each intent, its same-index check does not skip
        // this call.
        rcvList.postOnAnimation {
            if (rcvList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollListener?.onScrollStateChanged(rcvList, RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    /**
     * 记录当前小组件的解锁方式和code
     */
    private fun prepareCurrentWidget() {
        // Builds a fresh WidgetState and replaces the shared companion value, so the state always
        // describes the widget now at currentIndex. The WeakReference lets that static state point
        // at this activity without keeping it alive after it is destroyed.
        if (currentIndex !in 0 until providers.size) return

        val es = providers[currentIndex]
        val valueTemper = WidgetState()
        valueTemper.weakAct = WeakReference(this)
        //记录当前解锁条件
        val vipStatus = es.widgetConfig.vipStatus
        // Any VIP or vipStatus 2 gives one unlock value; otherwise vipStatus 0 splits on whether
        // the widget manager is enabled, 1 gives its own value, and any other status gives an
        // empty string.
        valueTemper.unlockWay = if (AppSettings.hasAnyVip() || vipStatus == 2) {
            StringDecoder.decode("")
        } else {
            when (vipStatus) {
                0 -> {
                    if (!NewAppWidgetManager.isEnabled())
                        StringDecoder.decode("")
                    else
                        StringDecoder.decode("")
                }
                1 -> StringDecoder.decode("")
                else -> ""
            }
        }
        //记录当前code
        valueTemper.currentWidgetCode = es.widgetConfig.code
        currentState = valueTemper
    }

    /**
     * 当前及相邻小组件的曝光埋点
     */
    private fun trackWidgetShow() {
        // Logs the current widget plus its immediate neighbours. Example: with three providers and
        // currentIndex 1 it sends three events; at index 0 only the next one is added; with a
        // single provider only the current one is sent. Neighbour events reuse the current unlock
        // value and pass their own code to resolveWidgetCode.
        val state = currentState ?: return
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = state.unlockWay,
                path = resolveWidgetCode(),
                code = state.currentWidgetCode,
            ),
        )
        if (currentIndex > 0) {
            val previous = providers[currentIndex - 1]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state.unlockWay,
                    path = resolveWidgetCode(previous.widgetConfig.code),
                    code = previous.widgetConfig.code,
                ),
            )
        }
        if (currentIndex < providers.size - 1) {
            val next = providers[currentIndex + 1]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state.unlockWay,
                    path = resolveWidgetCode(next.widgetConfig.code),
                    code = next.widgetConfig.code,
                ),
            )
        }
    }

    /**
     * 通过widget id加载小组件
     *
     * @param widgetId
     */
    private fun installWidget(widgetId: Int) {
        // The indicator shown here is hidden again by onWidgetById or onError.
        AppSettings.showLoading(activity = this)
        presenter.loadWidgetById(widgetId)
    }

    /**
     * 通过widget code加载小组件
     *
     * @param code
     */
    private fun applyWidgetCode(code: String) {
        // The indicator shown here is hidden again by onWidgetList or onError.
        AppSettings.showLoading(activity = this)
        presenter.loadWidgetByCode(code)
    }


    /**
     * 清空当前状态
     */
    private fun clearCurrentState() {
        // currentState lives in the companion and is shared across instances, so this also clears
        // state another instance may have written.
        currentState = null
    }

    /**
     * Created lazily so the same instance is posted in onWidgetLoaded and removed in
     * onMessageEvent and onDestroy; removeCallbacks only matches that exact Runnable.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            abAddToDesktop.showButton()
            if (mode == StringDecoder.decode("")) {
                postWidgetEvent()
            }
            finish()
        }
    }
    /**
     * Bound to the main looper so the timeout runnable can touch views and call finish.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }


    /**
     * 配置有改动时，返回前弹出确认框
     */
    override fun onBackPressed() {
        //检测当前是否在配置中退出，是，则提醒
        val changed = findViewById<WidgetDetailConfigLayout>(R.id.configContainer).isChanged
        // Without unsaved changes the normal back behaviour runs. With changes a confirmation
        // dialog opens: choice 0 only logs and keeps the page, choice 1 logs and finishes, and a
        // null choice does nothing.
        if (!changed) {
            super.onBackPressed()
            return
        }
        //离开页面确认框
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                path = resolveWidgetCode(),
                code = currentState?.currentWidgetCode ?: "",
            )
        )
        val dialog = CustomDialog(this, StringDecoder.decode(""), "",
            StringDecoder.decode(""), StringDecoder.decode(""),
            object : Consumer2<Int?> {
                override fun call(index: Int?) {
                    when (index) {
                        0 -> {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    path = resolveWidgetCode(),
                                    code = currentState?.currentWidgetCode ?: "",
                                ),
                            )
                        }

                        1 -> {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    path = resolveWidgetCode(),
                                    code = currentState?.currentWidgetCode ?: "",
                                ),
                            )
                            finish()
                        }
                    }
                }
            })
        DialogFactory.Builder(this)
            .asCustom(dialog)
            .show()
    }

    /**
     * Sends the resolved path and the current widget code; both fall back to empty strings when no
     * widget is bound.
     */
    private fun postWidgetEvent() {
        val evt = WidgetSource(resolveWidgetCode(), currentState?.currentWidgetCode ?: "")
        EventBus.getDefault().post(evt)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetEvent) {
        // A pin result arrived, so the pending timeout is cancelled and the button restored before
        // logging. Only save mode closes the page; install mode stays open.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abAddToDesktop.showButton()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                path = resolveWidgetCode(),
                code = currentState?.currentWidgetCode ?: "",
            ),
        )
        if (mode == MODE_SAVE) {
            //如果是保存模式，则关闭页面
            finish()
        }
    }


    /**
     * 效果预览
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectEvent) {
        // Plays the effect carried by the event on the preview view of this layout.
        DesktopOverlayHelper.playEffectOnView(this, findViewById(R.id.effectsPreview), event.effect)
    }

    /**
     * 获取最终传递WidgetCode的String
     *
     * @return
     */
    fun resolveWidgetCode(finalCode: String = ""): String {
        // Returns an empty string when no widget is bound. The code being checked is the argument
        // when non-empty, else the current provider's code.
        if (currentIndex !in 0 until providers.size) {
            return ""
        }
        val providerTemper = providers[currentIndex]
        val codeTemper: String? = if (finalCode.isNotEmpty()) {
            finalCode
        } else {
            providerTemper.widgetConfig.code
        }
        return when (mode) {
            MODE_SAVE -> {
                // In save mode a code that differs from the launch code reports a fixed prefix
                // plus the launch code. Example: launched with code x while a neighbour with code
                // y is checked, the result is built from x, not y. Otherwise the extra code, then
                // the unlocked flag, then the provider class name decide.
                if (codeTemper != widgetCode) {
                    StringDecoder.decode("") + widgetCode
                } else if (extraWidgetCode.isNotEmpty()) {
                    StringDecoder.decode("") + extraWidgetCode
                } else {
                    if (isUnlocked) {
                        //小组件解锁类
                        StringDecoder.decode("")
                    } else {
                        //自定义小组件类
                        StringDecoder.decode("") + providerClassName
                    }
                }
            }

            // Install mode reports one of two fixed paths, depending only on whether a placed
            // widget id came with the intent.
            MODE_INSTALL -> {
                if (appWidgetId != -1) {
                    //已安装
                    StringDecoder.decode("")
                } else {
                    //未安装
                    StringDecoder.decode("")
                }
            }

            else -> ""
        }
    }

    /**
     * 读取参数
     *
     * @param intent
     */
    private fun readIntentExtras(intent: Intent) {
        // Every launch field is overwritten, so extras missing from a new intent reset to their
        // defaults instead of keeping values from the previous one.
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        providerClassName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        extraWidgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        isUnlocked = intent.getBooleanExtra(StringDecoder.decode(""), false)
        // Resetting to -1 makes the next idle scroll bind the first item even at position 0, since
        // the listener skips only an unchanged index.
        currentIndex = -1
        // The add-to-desktop button is shown only outside install mode and only on devices with
        // desktop support; the save button's background changes with it.
        val showAddToDesktop = when {
            mode == MODE_INSTALL -> false
            DeviceSupport.isDesktopSupported() -> true
            else -> false
        }
        abAddToDesktop.visibility = if (showAddToDesktop) {
            View.VISIBLE
        } else {
            View.GONE
        }
        abSaveToMyWidget.setBackgroundResource(if (showAddToDesktop) {
            R.drawable.bg_black_c24
        } else {
            R.drawable.bg_common_button_c24
        })

        // Sets the save button label from the mode.
        if (mode == MODE_INSTALL) {
            //保存置入的文本显示
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        } else {
            //保存置入的文本显示
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 列表滚动到顶部
     */
    private fun scrollListToTop() {
        // Scrolls to the first position and then lets bindIfNotScrolled bind it when the list was
        // already there and never scrolled.
        findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
        bindIfNotScrolled()
    }

    /**
     * Held in the companion as currentState: the current code and unlock value feed the tracking
     * calls, and weakAct lets other code reach this activity without keeping it alive.
     */
    data class WidgetState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null,
    )
}
