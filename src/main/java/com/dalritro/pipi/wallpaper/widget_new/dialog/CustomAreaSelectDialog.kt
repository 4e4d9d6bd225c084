/*
 * Bottom popup for picking an area from two asset-loaded lists: a grid of hot areas and a full
 * list that is filtered as the user types. onCreate loads both lists and wires the adapters. Each
 * text change goes through filterAreas, which calls toggle to switch between the hot view and the
 * search results. A tap on either list hands a LocationBean to the listener and dismisses the
 * popup. selectedLocation, set from outside, fills the current-location row in the hot view.
 * Tracking events are sent on show, on touching the search field and on a hot-area pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val listener: LocationListener
) : BaseBottomPopupView(context) {

    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()

    /**
     * Location last passed to setCurrentLocation; while null, the current-location row in the hot
     * view stays hidden.
     */
    private var selectedLocation: LocationBean? = null

    /**
     * Full area list, loaded once in onCreate; search results are taken from it.
     */
    private val allAreas = mutableListOf<LocationSelectBean>()

    /**
     * If the popup is showing, this forces the hot view so the row reflects the new location at
     * once. Otherwise the toggle(false) in onCreate or onDismiss picks it up.
     */
    fun setCurrentLocation(location: LocationBean) {
        selectedLocation = location
        if (isShow) {
            toggle(false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.rvHot).apply {
            layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3)
            adapter = hotAdapter
        }
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context)
            adapter = searchAdapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                filterAreas(text)
            }
        })
        // Returning false lets the edit text still handle the touch for focus and typing. Only
        // ACTION_DOWN is tracked, so one tap logs once.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                reportSelection(StringDecoder.decode(""))
            }
            false
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val location = hotAdapter.data[position]
            // The argument to toLocationBean tells the lists apart: 2 here, 3 for search results.
            listener.onLocationSelected(location.toLocationBean(2))
            dismiss()
            reportSelection(StringDecoder.decode(""), area = location.districtCn)
        }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            listener.onLocationSelected(searchAdapter.data[position].toLocationBean(3))
            dismiss()
        }

        // Both lists load before toggle(false), so the first view is the hot grid, with the
        // current-location row shown if a location was already set.
        loadHotAreas()
        loadAllAreas()
        toggle(false)
    }

    override fun onShow() {
        super.onShow()
        reportSelection(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the filter returns to the hot view with no results, so the next show starts
        // from the hot grid.
        filterAreas("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_area_select

    private fun loadHotAreas() {
        val json = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        // The TypeToken gives Gson the element type that the generic list type erases at runtime.
        val hotList = GsonUtils.fromJson<List<LocationSelectBean>>(json, object : TypeToken<MutableList<LocationSelectBean?>?>() {}.type)
        hotAdapter.setList(hotList.toMutableList())
    }

    private fun loadAllAreas() {
        val json = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val areaList = GsonUtils.fromJson<List<LocationSelectBean>>(json, object : TypeToken<MutableList<LocationSelectBean?>?>() {}.type)
        // Clearing first means a repeat call replaces the entries instead of duplicating them.
        allAreas.clear()
        allAreas.addAll(areaList)
    }

    /**
     * Empty text restores the hot view. Otherwise it keeps each area whose searchCn contains the
     * text, case-sensitively, since contains defaults to ignoreCase = false.
     */
    private fun filterAreas(s: String) {
        if (s.isEmpty()) {
            toggle(false)
            searchAdapter.setList(ArrayList())
        } else {
            toggle(true)
            searchAdapter.setList(allAreas.filter { it.searchCn.contains(s) }.toMutableList())
        }
    }

    /**
     * Swaps the visibility of the two groups. Only the hot branch updates cl1 and tvCurrent, so
     * they keep their last state while search is shown.
     */
    private fun toggle(isSearch: Boolean) {
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).isVisible = false
            findViewById<Group>(R.id.gpSearch).isVisible = true
        } else {
            findViewById<Group>(R.id.gpHot).isVisible = true
            findViewById<Group>(R.id.gpSearch).isVisible = false
            findViewById<ConstraintLayout>(R.id.cl1).isVisible = selectedLocation != null
            selectedLocation?.let {
                findViewById<TextView>(R.id.tvCurrent).text = "${StringDecoder.decode("")}${it.cityAndDistrict()}"
            }
        }
    }

    /**
     * Sends one tracking event. Page and module are fixed, and entry, block and area come from the
     * caller. The widget fields are read from WidgetDetailAct.currentState and fall back to empty
     * values when the state or its weak activity reference is null.
     */
    private fun reportSelection(entry: String, block: String = StringDecoder.decode(""), area: String = "") {
        EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(
            page = StringDecoder.decode(""),
            module = StringDecoder.decode(""),
            entry = entry,
            block = block,
            area = area,
            unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
            widgetCode = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode()
                ?: "",
            lockWallpaperCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
        ))
    }

    /**
     * Because of the as? cast, an item root that is not a TextView is left unchanged.
     */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.text = item.districtCn
        }
    }

    /**
     * Shows searchCn, the same field that filterAreas matches on.
     */
    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.text = item.searchCn
        }
    }

    /**
     * Called with the chosen area just before the popup dismisses.
     */
    interface LocationListener {
        fun onLocationSelected(location: LocationBean)
    }
}
