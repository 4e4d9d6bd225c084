/*
 * Shows the widgets tied to one sourceTag in a vertical list and handles taps differently in pick
 * mode and manage mode. Loading goes through a lazily built WidgetRequestHelper, which calls back
 * into onWidgetsLoaded to fill the adapter and toggle the empty view. refreshWidgets chooses the
 * query by mode, and CategoryKey events that match sourceTag run it again. In pick mode a tap
 * binds the chosen widget to widgetId and leaves the screen; in manage mode taps open details,
 * request a pinned widget, or confirm a delete through a dialog. sourceTag and the mode must be
 * set before the adapter and listeners are first built, because both read them only once.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WidgetHelper2
import unnamed.CategoryKey
import unnamed.Callback2
import unnamed.Consumer2
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WidgetEvent
import unnamed.WidgetListCallback
import unnamed.WidgetParams
import unnamed.WidgetRequestHelper
import unnamed.WidgetSizeHelper

/**
 * 我的小组件列表页面
 */
class MyWidgetFragment : BaseFragment(), WidgetListCallback {
    companion object {
        /**
         * JvmField exposes the mode constants as plain static fields to Java callers; currentMode
         * is compared against them by equality.
         */
        @JvmField
        val MODE_PICK: String = StringDecoder.decode("")
        @JvmField
        val MODE_MANAGE: String = StringDecoder.decode("")
    }

    /**
     * Built on first use and registers this fragment as its list listener, so every load result
     * comes back through onWidgetsLoaded or the other WidgetListCallback methods.
     */
    private val presenter by lazy {
        WidgetRequestHelper().apply {
            setListListener(this@MyWidgetFragment)
        }
    }

    /**
     * The adapter reads sourceTag only when it is first touched, in initView or switchToPickMode,
     * so changing sourceTag after that does not reach the adapter.
     */
    private val adapter by lazy { MyWidgetAdapter(sourceTag) }

    /**
     * Created on first use with the looper of the calling thread; the pin timeout runnable is
     * posted and cancelled on it.
     */
    private val mainHandler by lazy { Handler() }
    /**
     * Fallback for a pin request that gets no answer: if it is still pending when it runs, it
     * opens the unlock page, provided currentMode matches the decoded value.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (currentMode == StringDecoder.decode("")) {
                Navigator.openUnlockPage(requireContext())
            }
        }
    }

    /**
     * Id of the widget slot to fill in pick mode; while it is 0, pick-mode item taps do nothing.
     */
    var widgetId = 0

    var sourceTag: String = StringDecoder.decode("")
    private var currentMode: String = StringDecoder.decode("")

    /**
     * Unregistering here pairs with registerEventBus, so events stop arriving once the fragment
     * itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancels a pending pin timeout so the runnable cannot call requireContext after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }


    override fun initView() {
        super.initView()
        rvWidget.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        rvWidget.adapter = adapter

    }

    /**
     * The mode is read once here, so switchToPickMode has to run before this method for the
     * exposure listener to be attached.
     */
    override fun setListeners() {
        adapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        tvGoToAdd.setOnClickListener {
            if (currentMode == MODE_MANAGE) {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        appName = WidgetSizeHelper.getAppName(sourceTag)
                    )
                )
            }
            // The add button always leaves the screen through back navigation; manage mode only
            // adds a tracking event first.
            requireActivity().onBackPressed()
        }
        if (currentMode == MODE_PICK) {
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                // Positions outside the current data, for example after the list shrinks during a
                // scroll, are dropped before indexing.
                override fun onItemExposed(position: Int, id: Int) {
                    if (position < 0 || position >= adapter.data.size) return
                    val item = adapter.data[position]
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            appName = WidgetSizeHelper.getAppName(sourceTag),
                            code = item.code
                        )
                    )
                }

                // Reports the current item count as the start position handed to the listener.
                override fun getExposureStartPosition(): Int {
                    return adapter.data.size
                }

                // Items whose code equals the decoded marker report false with no id, so no
                // exposure event is sent for them; every other item reports true with its id.
                override fun getExposureInfo(position: Int): Pair<Boolean, Int?> {
                    if (position < 0 || position >= adapter.data.size) return Pair(false, null)
                    val item = adapter.data[position]
                    return if (item.code == StringDecoder.decode("")) {
                        Pair(false, null)
                    } else {
                        Pair(true, item.id)
                    }
                }

            })
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps whose item is missing or not a WidgetParams are ignored.
        val item = adapter.getItem(position) as? WidgetParams ?: return
        when (view.id) {
            R.id.tvInstallation -> {
                if (currentMode == MODE_MANAGE) {
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            code = item.code,
                            name = item.name
                        )
                    )
                    // With pinning supported, the pin request starts a 5000 ms (5 s) timer; a
                    // WidgetEvent cancels it first, otherwise pinOverTimeRunnable runs. Without
                    // support the unlock page opens at once.
                    if (WidgetHelper2.isPinWidgetSupported()) {
                        NewAppWidgetManager.requestPinWidget(requireContext(), item)
                        mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                    } else {
                        Navigator.openUnlockPage(requireContext())
                    }

                }
            }
            R.id.ivDelete -> {
                if (currentMode == MODE_MANAGE) {
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            code = item.code,
                            name = item.name
                        )
                    )
                    // The confirmation dialog passes the chosen button index back; only index 0
                    // tracks a confirmation and calls loadWidgetsByPackage with the item and
                    // sourceTag, while any other value, including null, only tracks the event.
                    DialogFactory.DialogBuilder(requireContext())
                        .setDialog(
                            CustomDialog(
                                requireActivity(),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                object : Consumer2<Int?> {
                                    override fun call(t: Int?) {
                                        if (t == 0) {
                                            EventTracker2.track(
                                                StringDecoder.decode(""),
                                                EventTracker2.buildEvent(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    code = item.code,
                                                    name = item.name
                                                )
                                            )
                                            presenter.loadWidgetsByPackage(item, sourceTag)
                                        } else {
                                            EventTracker2.track(
                                                StringDecoder.decode(""),
                                                EventTracker2.buildEvent(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    code = item.code,
                                                    name = item.name
                                                )
                                            )
                                        }
                                    }
                                })
                        )
                        .show()
                }
            }
            R.id.tvWatchMore -> {
                if (currentMode == MODE_PICK) {
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // If MainActivity is resumed, it is brought to the front with the activities
                    // above it cleared; otherwise MyLauncherActivity is started with the
                    // task-clearing flag.
                    if (MainActivity.resumed) {
                        val intent = Intent(requireContext(), MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }

                }
            }
        }
    }

    /**
     * Pick mode needs a non-zero widgetId; manage mode does not check it. In both modes, positions
     * past the end of the data and items that are not WidgetParams are ignored.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = adapter.data
        if (currentMode == MODE_PICK && widgetId != 0) {
            if (position >= list.size) return
            val item = list[position] as? WidgetParams ?: return
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    appName = WidgetSizeHelper.getAppName(sourceTag),
                    code = item.code
                )
            )
            // Binds the tapped widget to widgetId, then leaves the app screen and finishes the
            // host activity.
            NewAppWidgetManager.registerWidget(requireContext(), item, widgetId)
            startHomeAndFinish()

        } else if (currentMode == MODE_MANAGE) {

            if (position >= list.size) return
            val item = list[position] as? WidgetParams ?: return
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    code = item.code
                )
            )
            WidgetDetailAct.startWithWidget(requireContext(), item)
        }
    }

    private fun startHomeAndFinish() {
        // Starts an activity for a decoded action and category in a new task, so it can launch
        // from a fragment context; the host activity is then finished.
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(StringDecoder.decode(""))
        startActivity(intent)
        requireActivity().finish()
    }

    override fun getLayoutId() = R.layout.layout_fragment_my_widget

    override fun onPageSelected(position: Int) {

    }

    /**
     * Changes the list it receives: in pick mode an extra entry is appended before the empty
     * check, so the empty view never shows in pick mode. For example, zero loaded widgets still
     * give one row.
     */
    override fun onWidgetsLoaded(list: ArrayList<WidgetParams>) {
        if (currentMode == MODE_PICK) {
            list.add(WidgetParams(code = StringDecoder.decode(""), name = StringDecoder.decode("")))
        }
        if (list.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        adapter.setNewData(list)

    }

    /**
     * Pick mode loads by code and any other mode queries by code, both with sourceTag; results
     * come back to onWidgetsLoaded.
     */
    override fun refreshWidgets() {
        if (currentMode == MODE_PICK) {
            presenter.loadWidgetByCode(sourceTag)
        } else {
            presenter.queryWidgetsByCode(sourceTag)
        }
    }

    /**
     * Also touches the adapter, which builds it if needed, so sourceTag must be set before this
     * call.
     */
    fun switchToPickMode() {
        currentMode = MODE_PICK
        adapter.editMode = true
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    /**
     * Any WidgetEvent cancels the pending pin timeout, which keeps the unlock page from opening
     * after the pin flow reports back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * Reloads only when the event matches this fragment's sourceTag, so events for other sources
     * leave the list alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CategoryKey) {
        if (WidgetSizeHelper.matchesAppInfo(event, sourceTag)) {
            refreshWidgets()
        }
    }
}
