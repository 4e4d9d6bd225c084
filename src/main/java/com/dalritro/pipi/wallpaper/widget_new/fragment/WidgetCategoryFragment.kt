/*
 * Shows one category of widgets in a six-column grid with pull-to-refresh, and logs which items
 * were seen and clicked. loadWidgets clears the exposure record and asks WidgetRequestHelper for
 * the list. The helper calls back onWidgetListLoaded, which stops the refresh spinner, picks the
 * entry whose categoryCode matches this fragment's, submits it to the adapter and reschedules
 * exposure checks. The host must call the setters before the fragment starts, because
 * onFragmentStart and the click handler read categoryCode, sourceId, superWidget, loadOnStart and
 * selectedPosition. A click logs an event and opens a detail screen chosen by the item type and
 * those flags.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.AppSettings
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetListListener
import unnamed.WidgetRequestHelper

class WidgetCategoryFragment : BaseFragment(), WidgetListListener {

    private var categoryCode: String = ""
        private var sourceId: String = ""
    private var loadOnStart = false

    private var superWidget = false
    /**
     * Stays -1 until the host sets it, and is passed only to SuperWidgetDetailAct.openWithId when
     * superWidget is true.
     */
    private var selectedPosition = -1

    private val adapter by lazy { WidgetCategoryListAdapter() }
    /**
     * Lazy, so this fragment is registered as the list listener on the first loadWidgets call,
     * before that request is sent.
     */
    private val presenter by lazy { WidgetRequestHelper().apply { setWidgetListListener(this@WidgetCategoryFragment) } }

    // 曝光监听器
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        override fun onItemExposed(position: Int, item: String) {
            // Positions index adapter.data, so no event is logged for a position outside the
            // current list, such as after a reload shrank it.
            if (position >= 0 && position < adapter.data.size) {
                val i = adapter.data[position]
                // Tags come from vipStatus (1 and 2 each add their own decoded tag, other values
                // add none) and from label (two decoded labels each map to a tag). For example,
                // vipStatus 1 with a matching label gives two tags joined by the decoded
                // separator, while vipStatus 0 with no matching label gives an empty actionValue.
                val list = mutableListOf<String>()
                if (i.vipStatus == 1)
                    list.add(StringDecoder.decode(""))
                else if (i.vipStatus == 2)
                    list.add(StringDecoder.decode(""))

                val s =
                    if (i.label == StringDecoder.decode("")) StringDecoder.decode("")
                    else if (i.label == StringDecoder.decode("")) StringDecoder.decode("") else ""
                if (s.isNotEmpty())
                    list.add(s)

                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionValue = list.joinToString(StringDecoder.decode(""))
                    , primaryId = i.widgetCode ?: ""
                ))
            }
        }

        override fun getExposureStartPosition(): Int = adapter.data.size

        // The Boolean tells whether the item counts for exposure. It is false when widgetCode,
        // with null read as empty, equals a decoded constant, and an out-of-range index gives
        // (false, null).
        override fun getExposureInfo(index: Int): Pair<Boolean, String?> {
            return if (index >= 0 && index < adapter.data.size) {
                val widgetCode = adapter.data[index].widgetCode ?: ""
                Pair(widgetCode != StringDecoder.decode(""), widgetCode)
            } else {
                Pair(false, null)
            }
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()

        // Logs a page event tagged with sourceId each time the fragment resumes, even before the
        // view exists.
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            actionType = StringDecoder.decode(""),
            sourceId = sourceId
        ))

        // The view check comes first because requireView throws when there is no view, and the
        // list may also be absent.
        if (view == null || requireView().findViewById<RecyclerView>(R.id.rvWidget) == null) return
        exposureListener.scheduleRefresh(requireView().findViewById(R.id.rvWidget))
    }

    fun setCategoryCode(categoryCode: String) {
        this.categoryCode = categoryCode
    }

    fun setSourceId(sourceId: String) {
        this.sourceId = sourceId
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setSuperWidget(superWidget: Boolean) {
        this.superWidget = superWidget
    }

    fun getSelectedPosition(): Int {
        return this.selectedPosition
    }

    fun getSourceId(): String {
        return this.sourceId
    }

    fun getCategoryCode2(): String {
        return this.categoryCode
    }

    fun setLoadOnStart(loadOnStart: Boolean) {
        this.loadOnStart = loadOnStart
    }

    fun isSuperWidget(): Boolean {
        return this.superWidget
    }
    fun isLoadOnStart(): Boolean {
        return this.loadOnStart
    }

    override fun initViews() {
        super.initViews()

        // 设置下拉刷新头部
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setRefreshHeader(ClassicsHeader(requireContext()))

        // 设置RecyclerView布局
        val layoutManager = GridLayoutManager(requireContext(), 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position >= adapter.data.size) return 0

                val item = adapter.data[position]
                return when {
                    // Desktop island and isAirpods items take half a row before their size is
                    // checked, whatever their wide and height values are.
                    item.isDesktopIsland() || item.isAirpods() -> 3
                    item.wide == 2 && item.height == 2 -> 2
                    item.wide == 1 && item.height == 2 -> 2
                    item.wide == 2 && item.height == 1 -> 2
                    item.wide == 4 && item.height == 2 -> 4
                    item.wide == 4 && item.height == 4 -> 3
                    item.wide == 3 && item.height == 6 -> 3
                    else -> 6
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvWidget).apply {
            this.layoutManager = layoutManager
            adapter = this@WidgetCategoryFragment.adapter
        }
    }

    /**
     * When the user has any VIP, items whose widgetCode equals a decoded constant are dropped, and
     * otherwise the list is shown unchanged. setNewData then replaces the adapter's whole list.
     */
    fun submitWidgets(widgets: List<WidgetInfoBean>) {
        val freeWidgets = if (AppSettings.hasAnyVip()) {
            widgets.filter { it.widgetCode != StringDecoder.decode("") }
        } else {
            widgets
        }

        adapter.setNewData(freeWidgets.toMutableList())
    }

    override fun bindListeners() {
        super.bindListeners()

        // 下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setOnRefreshListener {
            // Pull-to-refresh reloads through the same path as onFragmentStart, so the exposure
            // record is reset as well.
            loadWidgets()
        }

        // RecyclerView item点击事件
        adapter.setOnItemClickListener { _, _, position ->
            if (position >= adapter.data.size) return@setOnItemClickListener
            val item = adapter.data[position]
            // Clicks on items whose widgetCode equals a decoded constant are ignored: no event is
            // logged and nothing opens.
            if (item.widgetCode == StringDecoder.decode("")) return@setOnItemClickListener

            // Uses the same tag building as the exposure report, so click and exposure events
            // carry the same actionValue for an item.
            val list = mutableListOf<String>()
            if (item.vipStatus == 1)
                list.add(StringDecoder.decode(""))
            else if (item.vipStatus == 2)
                list.add(StringDecoder.decode(""))

            val s =
                if (item.label == StringDecoder.decode("")) StringDecoder.decode("")
                else if (item.label == StringDecoder.decode("")) StringDecoder.decode("") else ""

            if (s.isNotEmpty())
                list.add(s)

            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionValue = list.joinToString(StringDecoder.decode(""))
                , primaryId = item.widgetCode ?: ""
            ))

            // When categoryCode passes this check and the item is not a super widget, the nested
            // checks send desktop island items to DesktopIslandMainActivity, isAirpods items to
            // AirpodsMainAct and all other items to WidgetDetailAct. Each nested check also
            // compares categoryCode with a decoded constant, and a failed comparison takes that
            // level's else branch.
            if (categoryCode != StringDecoder.decode("") && !item.isSuperWidget()) {
                if (categoryCode != StringDecoder.decode("") && !item.isDesktopIsland()) {
                    if (categoryCode != StringDecoder.decode("") && !item.isAirpods())
                        WidgetDetailAct.startWithBean(requireContext(),sourceId,item)
                    else {
                        val widgetCode = item.widgetCode ?: ""
                        AirpodsMainAct.startWithExtras(requireContext(), sourceId, widgetCode)
                    }
                } else {
                    val widgetCode = item.widgetCode ?: ""
                    DesktopIslandMainActivity.Launcher.launch(
                        requireContext(),
                        sourceId,
                        widgetCode
                    )
                }
            } else {
                val widgetCode = item.widgetCode ?: ""
                // superWidget is tested before loadOnStart, so when both flags are set the
                // selected position is passed and openByCode is not used.
                if (superWidget) {
                    SuperWidgetDetailAct.openWithId(requireContext(), selectedPosition, widgetCode)
                } else if (loadOnStart) {
                    SuperWidgetDetailAct.openByCode(requireContext(), widgetCode)
                } else {
                    SuperWidgetDetailAct.openWithSource(requireContext(), widgetCode, sourceId)
                }
            }
        }

        // 滚动监听（用于曝光统计）
        requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(exposureListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * WidgetListListener回调实现
     */
    override fun onWidgetListLoaded(data: WidgetListDto) {
        // The refresh finishes first so the spinner stops even when no category matches. The
        // matching category's list then replaces the adapter data, and an empty list is used when
        // there is no match.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).finishRefresh()

        val categoryWidgets = data.widgetInfoList
            ?.find { it.categoryCode == getCategoryCode2() }
            ?.widgetList ?: emptyList()

        submitWidgets(categoryWidgets)
        // Exposure checks rerun on the new items, because the exposure record was cleared when the
        // load began.
        exposureListener.scheduleRefresh(requireView().findViewById(R.id.rvWidget))
    }

    override fun onFragmentStart() {
        super.onFragmentStart()

        // Loads automatically only when one of the two flags is set and categoryCode equals a
        // decoded constant. In all other cases, data arrives only through pull-to-refresh or a
        // direct loadWidgets call.
        if((loadOnStart || superWidget) && categoryCode == StringDecoder.decode("")){
            loadWidgets()
        }
    }

    fun loadWidgets() {
        // The record is cleared before the request, so items shown again after the reload are
        // reported once more.
        exposureListener.clearExposedItems()
        presenter.requestWidgetList(categoryCode)
    }
}
