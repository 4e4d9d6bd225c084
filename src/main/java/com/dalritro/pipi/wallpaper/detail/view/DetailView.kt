/*
 * Runs a vertically paged wallpaper detail list inside a host activity and keeps one
 * DetailVideoController shared with whichever adapter it creates. attach registers for EventBus
 * events, builds a session id, fills the list from the presenter's detail args and shows the
 * first-entry guides; setPresenter and setDataSource must be called before attach, because
 * initDetailList reads the presenter and hands the current controller to the new adapter. When the
 * scroll settles, the listener updates currentPosition, reports the new page, asks the controller
 * to schedule it and counts slides toward an interstitial ad. Lifecycle callbacks pause, resume
 * and release the controller. Each event handler except the like/collect one acts only while this
 * view's session is the module's current session and its activity is on top.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.ForegroundAdTracker
import unnamed.AdLoadListener
import unnamed.AdShowController
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.BasePresenter
import unnamed.DetailVideoController
import unnamed.DetailPageListener
import unnamed.DialogFactory
import com.lxj.xpopup.interfaces.SimpleCallback
import unnamed.EventTracker
import unnamed.ExposureRecord
import unnamed.ExposureReporter
import unnamed.IDetailView
import unnamed.InsertAdTriggerEvent
import unnamed.PageTagHelper
import unnamed.PausePlayEvent
import unnamed.ReportScene
import unnamed.ResumePlayEvent
import unnamed.ServiceRouter
import unnamed.SetSuccessShowEvent
import unnamed.ShowChargeGuideEvent
import unnamed.ShowTextLockGuideEvent
import unnamed.StringDecoder
import unnamed.WallPaperEvent
import unnamed.WallpaperPositionEvent
import unnamed.WallpaperTypeCode

/**
 * Implements IDetailView; every method that touches activity or adapter needs attach to have run
 * first, since both are lateinit.
 */
class DetailView : IDetailView {

    // region 公共属性

    lateinit var adapter: BaseDetailAdapter

    // endregion

    // region 私有属性

    private var currentPosition = 0

    /**
     * Replaced only by setDataSource; adapters receive this object when they are built, so
     * swapping it later leaves an existing adapter on the old controller.
     */
    private var dataSource = DetailVideoController()

    /**
     * False until the first onStart, which only flips it; later onStart calls resume playback.
     * Setting it true early through setStarted makes the first onStart try to play as well.
     */
    private var started = false

    private var presenter: DetailPresenter? = null

    /**
     * Counts settled scrolls since the last insert ad; the scroll listener resets it to 0 when it
     * reaches the configured interval.
     */
    private var slideCount = 0

    private lateinit var activity: AppCompatActivity

    /**
     * 1 selects static adapters and the static success scene; any other value takes the dynamic
     * branches. Reporting and the multi-wallpaper guide test for 0. The value is overwritten from
     * the presenter in initDetailList and resetDetail, so setWallpaperType called before them has
     * no effect.
     */
    private var wallpaperType = 0

    /**
     * Set in attach as a decoded prefix plus the current time in milliseconds. onStart publishes
     * it to WallPaperModuleHelper, and isSameSession compares against that, so only the most
     * recently started detail view counts as active.
     */
    private var sessionId = ""

    /**
     * Kept so setupScrollListener can remove the previous listener before adding a new one;
     * otherwise each resetDetail would stack another listener.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Main-looper handler that exists only for the delayed retry in showItemDetail.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The retry message puts the Int type into obj; any other message sent here would fail
            // this cast.
            showItemDetail(msg.obj as Int)
        }
    }

    // endregion

    // region 生命周期 / 回调

    override fun onStop() {
        // Only pauses; the controller is released in onDestroy.
        dataSource.pause()
    }

    override fun onResume() {

    }

    override fun onDestroy() {
        // Unregistering before release keeps late events from reaching a released controller.
        // removeCallbacksAndMessages(null) drops any pending showItemDetail retry, so it cannot
        // run against a finished activity.
        EventBus.getDefault().unregister(this)
        dataSource.release()
        uiHandler.removeCallbacksAndMessages(null)
        adapter.onRecycle()
    }

    override fun onStart() {
        // Republished on every start, so returning to this page makes it the active session again
        // after another detail view took over.
        WallPaperModuleHelper.setCurrentSession(sessionId)
        // The page-view event is sent only in COMMON mode; TEXT_LOCK and other modes skip it.
        if (adapter.mode == AdapterMode.COMMON) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    pageName = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    categoryName = presenter?.getCategory()?.name ?: "",
                    source = PageTagHelper.getPageTag(activity).info,
                    wallpaperKind = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        // Runs on every start, including the first, so launch count and exposure are recorded each
        // time the page becomes visible.
        scheduleScrollCheck()
        // On the first start playback has already been requested through scheduleItem in
        // initDetailList. Later starts resume play unless the foreground-ad tracker says to skip
        // or the coupling preview dialog is showing.
        if (started) {
            if (!ForegroundAdTracker.isForceSkip() && !PreView4CouplingDialog.isShown()) {
                dataSource.play()
            }
        } else {
            started = true
        }
    }

    // endregion

    // region 公共方法

    fun isStarted(): Boolean {
        return started
    }

    fun getSlideCount(): Int {
        return slideCount
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getWallpaperType(): Int {
        return wallpaperType
    }

    fun setWallpaperType(type: Int) {
        wallpaperType = type
    }

    override fun attach(activity: AppCompatActivity) {
        // Registration happens here and is undone in onDestroy; calling attach twice would
        // register the same subscriber twice.
        EventBus.getDefault().register(this)

        // The timestamp suffix gives views attached in different milliseconds different session
        // ids.
        sessionId = StringDecoder.decode("") + System.currentTimeMillis()

        // Stored before initDetailList, because it and createAdapter look up views and the page
        // tag through this activity.
        this.activity = activity
        initDetailList()
        setupScrollListenerOnAttach()
    }

    fun setDataSource(dataSource: DetailVideoController) {
        // Only swaps the field; it does not rewire an adapter already built, so call it before
        // attach or resetDetail.
        this.dataSource = dataSource
    }

    override fun setPresenter(presenter: BasePresenter) {
        // The cast throws ClassCastException for any presenter that is not a DetailPresenter.
        this@DetailView.presenter = presenter as DetailPresenter
    }

    fun setStarted(started: Boolean) {
        // Affects only the next onStart branch choice; it starts or stops nothing by itself.
        this.started = started
    }

    fun getDataSource(): DetailVideoController {
        return dataSource
    }

    fun setCurrentPosition(position: Int) {
        // Updates the field only; the list is not scrolled.
        currentPosition = position
    }

    fun setSlideCount(count: Int) {
        slideCount = count
    }

    /**
     * Rebuilds the adapter and list from the presenter's current args on the existing
     * RecyclerView. Unlike initDetailList it keeps the layout manager and snap helper and shows no
     * guides. The old adapter is recycled first and the controller's holders are cleared, so no
     * holder from the previous adapter stays mapped to a position.
     */
    fun resetDetail() {
        presenter?.reset()
        adapter.onRecycle()
        dataSource.context = activity
        dataSource.sourceTag = PageTagHelper.getPageTag(activity).info
        dataSource.itemHolders.clear()
        val list = arrayListOf<WallPaperBean>()
        val detail = presenter?.getDetailArgs()
        val walls = detail?.wallPapers
        // Read before createAdapter, which branches on it.
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.printLog(StringDecoder.decode("") + walls)
        val index = detail?.currentIndex
        list.addAll(walls ?: arrayListOf())

        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        dataSource.adapter = adapter

        adapter.setList(list)
        // A missing index starts the list at the top.
        currentPosition = index ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
            .scrollToPosition(currentPosition)
        adapter.lastTime = System.currentTimeMillis()
        // Marks the start time of the visible page, then asks the controller to schedule it,
        // matching what the scroll listener does after each settle.
        dataSource.scheduleItem(currentPosition)

        // Re-run because the new list may cross the single-item threshold that decides whether a
        // listener is installed.
        setupScrollListener()
    }

    /**
     * Chooses the adapter by page tag first. CHARGE_ANIM and GUEST ignore wallpaperType, and
     * MAKE_FOR_MINE picks static for type 1 and dynamic otherwise. Every other tag splits on type:
     * 1 goes to the static family and anything else to the dynamic family. Inside each family, IAA
     * mode picks by analytics channel and non-IAA mode uses the plain Detail4 adapter. Example:
     * tag GUEST with type 1 still gets Detail4GuestAdapter; another tag, type 1 and not IAA gets
     * Detail4StaticAdapter.
     */
    fun createAdapter(): BaseDetailAdapter {
        val pageTag = PageTagHelper.getPageTag(activity)
        return when (pageTag) {
            PageTag.CHARGE_ANIM -> {
                Detail4ChargeAdapter(activity, dataSource)
            }
            PageTag.GUEST -> {
                Detail4GuestAdapter(activity, dataSource)
            }
            PageTag.MAKE_FOR_MINE -> {
                if (wallpaperType == 1) {
                    Detail4StaticMakeAdapter(
                        activity,
                        pageTag.info,
                        dataSource
                    )
                } else {
                    Detail4DynamicMakeAdapter(
                        activity,
                        pageTag.info,
                        dataSource
                    )
                }
            }
            else -> {
                when (wallpaperType) {
                    1 -> {
                       if (AppSettings.isIAA()) {
                           // An exact match on one channel value gives the fingertip static
                           // adapter; every other channel gets the nature static adapter.
                           if (AnalyticsConfig.getChannel() == StringDecoder.decode("")) {
                               FingerTipDetail4StaticAdapter(
                                   activity,
                                   pageTag.info,
                                   dataSource
                               )
                           } else {
                               NatureDetail4StaticAdapter(
                                   activity,
                                   pageTag.info,
                                   dataSource
                               )
                           }
                       } else {
                           Detail4StaticAdapter(
                               activity,
                               pageTag.info,
                               dataSource
                           )
                       }
                    }
                    else -> {
                        if (AppSettings.isIAA()) {
                            // 按渠道选择动态壁纸适配器
                            when (AnalyticsConfig.getChannel()) {
                                // Any of the listed channel values lands in this branch; when
                                // entries are compared in order, and the first equal one wins.
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("") -> {
                                    // Either a missing helper or a helper that returns null falls
                                    // through the elvis to the nature dynamic adapter.
                                    ServiceRouter.getHelper()?.getDynamicAdapter(
                                        activity,
                                        pageTag.info,
                                        dataSource
                                    )
                                        ?: NatureDetail4DynamicAdapter(
                                            activity,
                                            pageTag.info,
                                            dataSource
                                        )
                                }
                                // Reached only when the channel matched none of the values in the
                                // branch above.
                                StringDecoder.decode("") -> {
                                    FingerTipNatureDetail4DynamicAdapter(
                                        activity,
                                        pageTag.info,
                                        dataSource
                                    )
                                }
                                else -> {
                                    NatureDetail4DynamicAdapter(
                                        activity,
                                        pageTag.info,
                                        dataSource
                                    )
                                }
                            }
                        } else {
                            Detail4DynamicAdapter(
                                activity,
                                pageTag.info,
                                dataSource
                            ).apply {
                                // The dynamic adapter starts in TEXT_LOCK mode only when the
                                // presenter targets the text-lock scene; onCloseClicked and the
                                // text-lock guide can change the mode afterward.
                                if (presenter?.getTargetScene() == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                                    setAdapterMode(AdapterMode.TEXT_LOCK)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the newbie bootstrap dialog for the holder stored under key 0 in the controller's map,
     * not for currentPosition. If no holder is stored yet, it posts a retry after 500 ms with the
     * same type, and each retry runs this same check again.
     */
    fun showItemDetail(type: Int = 0) {
        if (dataSource.itemHolders.size > 0) {
            // A holder map that is not empty but has nothing under key 0 does nothing and posts no
            // retry.
            dataSource.itemHolders.get(0)?.let {
                val viewHolder = it.viewHolder
                val bean = it.wallPaper
                AttributionNewbieBootstrapDialog.show(
                    activity,
                    bean.id,
                    object : AttributionNewbieBootstrapDialog.Listener {
                        override fun onSetSkin() {
                            // Both dialog choices act on the viewHolder and bean captured when the
                            // dialog opened.
                            adapter.openDecorateDetail(
                                viewHolder,
                                bean
                            )
                        }

                        override fun onSetWallpaper() {
                            adapter.onSetWallpaperClick(viewHolder, bean)
                        }
                    },
                    type
                )
            }
        } else {
            // 条目尚未就绪，延迟重试
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4096, type), 500L)
        }
    }

    // endregion

    // region 事件订阅

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Finds the first holder whose bean id matches the event and changes that bean in place.
        // Only one flag is applied, in the order collect, like, uncollect, unlike; for example
        // collectNum 10 with isCollect becomes 11 with collectStatus true. This handler is not
        // gated by isActiveDetail, so every registered detail view updates its own copy.
        val holders = dataSource.itemHolders
        var position = -1
        for (key in holders.keys) {
            val item = holders[key] ?: continue
            val bean = item.wallPaper
            if (bean.id != event.wallpaperId) {
                continue
            }
            position = key
            if (event.isCollect) {
                bean.collectNum = bean.collectNum + 1
                bean.collectStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isLike) {
                bean.likeNum = bean.likeNum + 1
                bean.likeStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isUnCollect) {
                bean.collectNum = bean.collectNum - 1
                bean.collectStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isUnLike) {
                bean.likeNum = bean.likeNum - 1
                bean.likeStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            // Stops at the first match, so a duplicate id at another position is not updated.
            break
        }
        adapter.refreshItem(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetSuccessShowEvent) {
        // Ignored unless this view is the active session and its activity is on top.
        if (!isActiveDetail()) {
            return
        }
        if (event.isSuccess()) {
            // The bean is taken from the first completely visible page. A failed cast or a missing
            // layout manager is caught and gives null, as does a position outside the data.
            val bean: WallPaperBean? = try {
                val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position >= 0 && position < adapter.data.size) {
                    adapter.data[position]
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            Tag.printLog(StringDecoder.decode("") + bean?.toString())
            if (bean != null) {
                // A pending action takes priority over the success screen; the flag is cleared
                // before handling so it runs once. Otherwise set type 2 shows the coupling scene
                // and any other type uses the static or dynamic scene.
                if (WallPaperModuleHelper.isPendingAction()) {
                    WallPaperModuleHelper.setPendingAction(false)
                    WallPaperModuleHelper.handlePendingAction(activity, bean, 1, null)
                } else if (event.getSetType() == 2) {
                    WallPaperModuleHelper.showSetSuccess(
                        activity,
                        SetSuccessScene.COUPING_WALLPAPER,
                        bean,
                        PageTagHelper.getPageTag(activity)
                    )
                } else {
                    WallPaperModuleHelper.showSetSuccess(
                        activity,
                        getSetSuccessScene(getWallpaperType()),
                        bean,
                        PageTagHelper.getPageTag(activity)
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperPositionEvent) {
        if (!isActiveDetail()) {
            return
        }
        // Acts only when the event's wallpaper is the one fully visible now; it then schedules the
        // event's position, which may differ from the visible index. Exceptions are swallowed.
        try {
            val bean = event.getWallPaper()
            val position = event.getPosition()
            val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
            val current = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (current >= 0 && current < adapter.data.size) {
                val currentBean = adapter.data[current]
                if (bean.id == currentBean.id) {
                    Tag.printLog(StringDecoder.decode("") + bean.designer)
                    dataSource.scheduleItem(position)
                }
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ResumePlayEvent) {
        if (!isActiveDetail()) {
            return
        }
        // Reschedules the last settled position rather than reading the layout again.
        dataSource.scheduleItem(currentPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PausePlayEvent) {
        if (!isActiveDetail()) {
            return
        }
        dataSource.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InsertAdTriggerEvent) {
        if (!isActiveDetail()) {
            return
        }
        val adCode = if (event.getType() == 1) {
            StringDecoder.decode("")
        } else if (event.getType() == 2) {
            AdTag.AD_22017.adCode
        } else {
            StringDecoder.decode("")
        }
        val builder = AdShowController.Builder(
            adCode,
            StringDecoder.decode(""),
            AdType.INSERT
        ).setShowWhenLoaded()
        val container = AdContainer()
        container.setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        val adController = builder.withAdContainer(container).build()
        adController.loadAd(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowChargeGuideEvent) {
        if (!isActiveDetail()) {
            return
        }
        DialogFactory.DialogBuilder(activity)
            .setStyle(SimpleCallback())
            .setColor(Color.parseColor(StringDecoder.decode("")))
            .create(
                GuideSetChargeAnimDialog(
                    activity,
                    object : GuideSetChargeAnimDialog.ChargeAnimCallback {
                        override fun onClose(step: Int) {
                            if (step == 0) {
                                EventBus.getDefault().post(InsertAdTriggerEvent(1))
                            }
                        }

                        override fun onConfirm() {
                            refreshCurrentBean()
                        }
                    }
                )
            ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowTextLockGuideEvent) {
        if (!isActiveDetail()) {
            return
        }
        DialogFactory.DialogBuilder(activity)
            .setStyle(SimpleCallback())
            .setColor(Color.parseColor(StringDecoder.decode("")))
            .create(
                GuideSetTextLockDialog(
                    activity,
                    object : GuideSetTextLockDialog.TextLockCallback {
                        override fun onClose(step: Int) {
                            if (step == 0) {
                                EventBus.getDefault().post(InsertAdTriggerEvent())
                            }
                        }

                        override fun onConfirm() {
                            if (adapter is Detail4DynamicAdapter) {
                                adapter.setAdapterMode(AdapterMode.TEXT_LOCK)
                            }
                        }
                    }
                )
            ).show()
    }

    // endregion

    // region 私有方法

    private fun setupScrollListenerOnAttach() {
        // Wires the close button before the scroll listener; both look up views in the activity
        // set by attach.
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClicked(it) }

        // 监听滚动事件
        setupScrollListener()
    }

    /**
     * Reads the fully visible bean, where any failure leaves it null. On a page other than the
     * text-lock list, a non-COMMON adapter never exits: a dynamic adapter in TEXT_LOCK reports and
     * returns to COMMON, and other modes just return. Only COMMON mode, or the text-lock list
     * page, reports and exits. With no bean, currentBean?.id.toString() sends the string "null".
     */
    private fun onCloseClicked(view: View) {
        var currentBean: WallPaperBean? = null
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                as LinearLayoutManager
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.data.size) {
                currentBean = adapter.data[position]
            }
        } catch (e: Exception) {
        }
        val pageTag = PageTagHelper.getPageTag(activity)
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.mode != AdapterMode.COMMON) {
            if (adapter.mode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                reportWallpaperClick(currentBean)
                adapter.setAdapterMode(AdapterMode.COMMON)
            }
            return
        }
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportWallpaperClick(currentBean)
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    pageName = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    wallpaperId = currentBean?.id.toString()
                )
            )
        }
        reportAndExit()
    }

    private fun reportAndExit() {
        // The close event is tracked before onBackPressed, so it is recorded before the activity
        // starts to finish.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.build(
                pageName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                elementName = StringDecoder.decode("")
            )
        )
        activity.onBackPressed()
    }

    private fun scheduleScrollCheck() {
        // Incremented on every onStart and every scroll settle, not once per launch.
        WallPaperModuleHelper.incrementLaunchCount()
        val detailView =
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        // findViewById returns null when the layout has no such id, so the post is skipped.
        if (detailView != null) {
            // Posting defers the exposure report to a later main-thread turn instead of reading
            // positions inside onStart or the scroll callback.
            detailView.post {
                reportCurrentItemShow()
            }
        }
    }

    /**
     * Reports the first completely visible item. COMMON mode sends a track event plus an
     * ExposureRecord whose type code is dynamic for type 0 and static otherwise. TEXT_LOCK mode
     * sends only a track event with a text-lock source. Other modes send nothing, and any
     * exception is swallowed.
     */
    private fun reportCurrentItemShow() {
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                as LinearLayoutManager
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.data.size) {
                val bean = adapter.data[position]
                if (adapter.mode == AdapterMode.COMMON) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.build(
                            pageName = StringDecoder.decode(""),
                            moduleName = StringDecoder.decode(""),
                            actionName = StringDecoder.decode(""),
                            elementName = StringDecoder.decode(""),
                            categoryName = DetailPresenter.getCurrentCategory()?.name ?: "",
                            wallpaperId = bean.id.toString(),
                            source = PageTagHelper.getPageTag(activity).info,
                            wallpaperKind = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                        )
                    )
                    val record = ExposureRecord(
                        bean.id.toString(),
                        if (wallpaperType == 0) WallpaperTypeCode.dynamicCode() else WallpaperTypeCode.staticCode(),
                        ReportScene.getCurrentPage()
                    )
                    // With no current category, the safe call yields null and toString sends
                    // "null" as the category id.
                    record.setCategoryId(DetailPresenter.getCurrentCategory()?.id.toString())
                    record.setUserGroup(AppSettings.getUserGroup().toString())
                    record.setChannelGroup(AppSettings.getChannelGroup())
                    ExposureReporter.report(record)
                } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.build(
                            pageName = StringDecoder.decode(""),
                            moduleName = StringDecoder.decode(""),
                            elementName = StringDecoder.decode(""),
                            wallpaperId = bean.id.toString(),
                            source = TextLockManager.getSourceInfo(PageTagHelper.getPageTag(activity).info)
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun isNotTextLockScene(): Boolean {
        // Also true when no presenter is set, so guides can still show then.
        return presenter?.getTargetScene() != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    private fun reportWallpaperClick(bean: WallPaperBean?) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.build(
                pageName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                wallpaperId = bean?.id.toString()
            )
        )
    }

    private fun isSameSession(): Boolean {
        // False once another detail view has published a newer session in its onStart.
        return sessionId == WallPaperModuleHelper.getCurrentSession()
    }

    // 仅当前会话且页面位于栈顶时处理事件
    private fun isActiveDetail(): Boolean {
        // Both conditions must hold; the activity is compared by equality with BaseActivity's top
        // activity.
        return isSameSession() && activity == BaseActivity.getTopActivity()
    }

    /**
     * Passes the stored bean to adapter.refreshBean instead of rebinding the holder as
     * refreshCurrentBean does. When no holder is stored at the visible position, including -1
     * during a snap, nothing happens.
     */
    private fun refreshCurrentBeanPlain() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val current = layoutManager.findFirstCompletelyVisibleItemPosition()
        (dataSource.itemHolders[current]).let {
            if (it != null) {
                val bean = it.wallPaper
                bean?.let { it1 -> adapter.refreshBean(it1) }
            }
        }
    }

    /**
     * One-time list setup, run from attach. A vertical LinearLayoutManager with a PagerSnapHelper
     * makes each wallpaper a full page. attachToRecyclerView throws if another fling listener is
     * already set, so this setup must not run twice on the same RecyclerView, which is why
     * resetDetail leaves it out. wallpaperType is read before createAdapter because the adapter
     * choice depends on it.
     */
    private fun initDetailList() {
        dataSource.context = activity
        dataSource.sourceTag = PageTagHelper.getPageTag(activity).info
        val list = arrayListOf<WallPaperBean>()
        val detail = presenter?.getDetailArgs()
        val walls = detail?.wallPapers
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.printLog(StringDecoder.decode("") + walls)
        val index = detail?.currentIndex
        list.addAll(walls ?: arrayListOf())

        adapter = createAdapter()
        dataSource.adapter = adapter

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager =
            layoutManager
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))

        adapter.setList(list)
        currentPosition = index ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
            .scrollToPosition(currentPosition)
        adapter.lastTime = System.currentTimeMillis()
        dataSource.scheduleItem(currentPosition)

        // The multi-wallpaper guide is skipped in the text-lock scene. The charge guide shows only
        // for the charge-anim scene, and both may open on the same attach.
        if (isNotTextLockScene()) {
            showMultiWallpaperGuide()
        }
        if (presenter?.getTargetScene() == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    private fun showMultiWallpaperGuide() {
        // Requires type 0, at least one video wallpaper counted, a launch count above 0, the
        // dialog not already showing and non-IAA mode; this view's own launch increment happens
        // later in onStart.
        val shouldShow = wallpaperType == 0
        if (shouldShow && WallPaperModuleHelper.getTypeCount(WallpaperEnumType.VideoWallpaper) > 0 &&
            WallPaperModuleHelper.getLaunchCount() > 0 &&
            !GuideSetMultiWallpaperDialog.isShown() &&
            !AppSettings.isIAA()
        ) {
            GuideSetMultiWallpaperDialog.show(activity) {
                refreshCurrentBeanPlain()
            }
        }
    }

    /**
     * Step callbacks are ignored; confirming rebinds the visible item.
     */
    private fun showChargeAnimGuide() {
        DialogFactory.DialogBuilder(activity)
            .setStyle(SimpleCallback())
            .setColor(Color.parseColor(StringDecoder.decode("")))
            .create(
                GuideSetChargeAnim4VideoCommunityDialog(
                    activity,
                    object :
                        GuideSetChargeAnim4VideoCommunityDialog.ChargeActionListener {
                        override fun onStep(step: Int) {
                        }

                        override fun onConfirm() {
                            refreshCurrentBean()
                        }
                    }
                )
            ).show()
    }

    /**
     * Loads an insert ad with a code that depends on wallpaperType. After close, load failure or
     * show failure, onItemSelected is called on the controller so the page flow continues; a shown
     * or clicked ad does nothing here.
     */
    private fun loadInsertAd() {
        AdShowController.Builder(
            StringDecoder.decode(if (wallpaperType == 0) "" else ""),
            StringDecoder.decode(""),
            AdType.INSERT
        ).withListener(object : AdLoadListener {
            override fun onAdClosed(adController: AdShowController) {
                dataSource.onItemSelected()
            }

            override fun onAdFailed(adController: AdShowController) {
                dataSource.onItemSelected()
            }

            override fun onAdLoaded(adController: AdShowController) {
                // The container is cleared before showing.
                adController.clearAdContainer()
                adController.showAd(activity)
            }

            override fun onAdShowFailed(adController: AdShowController) {
                dataSource.onItemSelected()
            }

            override fun onAdShown(adController: AdShowController) {
            }

            override fun onAdClicked(adController: AdShowController) {
            }
        }).build().loadAd(activity)
    }

    /**
     * Removes the previous listener first. With more than one item a new listener is added; with
     * one item or none, clearOnScrollListeners removes every listener on the RecyclerView, not
     * just this class's.
     */
    private fun setupScrollListener() {
        scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
        if (adapter.data.size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        (adapter as? DetailPageListener)?.onScrollStateChanged(recyclerView, newState)
                        // Dragging pauses playback; only IDLE does the per-page work; SETTLING is
                        // ignored.
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val linearLayoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                                    as LinearLayoutManager
                                val firstVisibleItemPosition =
                                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                                // -1 means no item is fully visible yet, for example while the
                                // snap is still moving, so nothing is updated.
                                if (firstVisibleItemPosition == -1) {
                                    return
                                }

                                adapter.lastTime = System.currentTimeMillis()
                                currentPosition = firstVisibleItemPosition
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.build(
                                        pageName = StringDecoder.decode(""),
                                        moduleName = StringDecoder.decode(""),
                                        elementName = StringDecoder.decode(""),
                                        source = PageTagHelper.getPageTag(activity).info,
                                        wallpaperKind = StringDecoder.decode(if (getWallpaperType() == 0) "" else "")
                                    )
                                )
                                // Also bumps the launch count and posts another exposure report
                                // for the new page.
                                scheduleScrollCheck()
                                val bean =
                                    if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < adapter.data.size) {
                                        adapter.data[firstVisibleItemPosition]
                                    } else {
                                        null
                                    }
                                bean?.let {
                                    WallPaperModuleHelper.reportCountEvent(4, bean.id)
                                }

                                Tag.printLog(
                                    StringDecoder.decode("") + firstVisibleItemPosition
                                )
                                // The controller is scheduled for the settled page before the ad
                                // check, so a loaded ad shows over the new page.
                                dataSource.scheduleItem(firstVisibleItemPosition)
                                val currentSlideCount = getSlideCount()
                                // With no ad config, the interval is Int.MAX_VALUE and no ad is
                                // loaded. Example with interval 3: the count goes 0, 1, 2, 3 over
                                // the first three settles, and the fourth sees 3 >= 3, resets to 0
                                // and loads an ad, so an ad comes every fourth settle.
                                val refreshInterval =
                                    AdManager.adConfig?.wallpaperDetailSlideInterval
                                        ?: Int.MAX_VALUE
                                if (currentSlideCount >= refreshInterval) {
                                    setSlideCount(0)
                                    loadInsertAd()
                                } else {
                                    setSlideCount(getSlideCount() + 1)
                                }

                                // Shows a toast once the last item is fully visible, and again on
                                // each settle while it stays visible.
                                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            }

                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                // Pauses as soon as a drag starts, before any new page is chosen.
                                dataSource.pause()
                            }
                        }
                    }
                }.also { scrollListener = it })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * Rebinds the stored holder at the first fully visible position, but only when both holder and
     * bean are present; a missing holder or a -1 position does nothing.
     */
    private fun refreshCurrentBean() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val current = layoutManager.findFirstCompletelyVisibleItemPosition()
        (dataSource.itemHolders[current]).let {
            val viewHolder = it?.viewHolder
            val bean = it?.wallPaper
            if (viewHolder != null && bean != null) {
                adapter.bindViewHolder(viewHolder, current)
            }
        }
    }

    private fun getSetSuccessScene(type: Int): SetSuccessScene {
        // Only 1 maps to the static scene; 0 and any other value map to the dynamic scene.
        return if (type == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    // endregion
}
