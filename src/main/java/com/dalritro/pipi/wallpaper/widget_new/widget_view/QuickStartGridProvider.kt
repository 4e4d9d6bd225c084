/*
 * Hosts an editable quick-launch grid of app icons for a home-screen widget and keeps its settings
 * in a QuickStartGridConfig. The constructor fills the config and the full app list; setupViews
 * then builds the RecyclerView, and each update method writes its change into the config and
 * refreshes the adapter. Taps and the edit callbacks act on the adapter's selectedPosition.
 * getConfigJson serializes the config together with the apps currently shown, and
 * saveIconOnSaveMyWidget saves their icons and records a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageAlphaUtil
import unnamed.QuickAppSelectListener
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

class QuickStartGridProvider(
    widget: WidgetConfig2
) : EditProvider(widget) {

    /**
     * Receives the tapped app from onItemClick; set by either setCallbackListener or
     * setAppSelectListener, and the last call wins.
     */
    private var callback: QuickAppSelectListener? = null

    /**
     * Created in initRecyclerView, so it stays null until setupViews runs, and every method guards
     * it with ?. or let.
     */
    private var adapter: QuickStartGridListAdapter? = null
    /**
     * Holds background, alpha, column count, corner and app list, and is changed in place by each
     * update method.
     */
    private var config: QuickStartGridConfig
    /**
     * The full candidate list; the grid shows only its first getMaxAppCount() entries.
     */
    private var appList: ArrayList<QuickStartAppBean>

    init {
        // A missing or unparsable stored config falls back to the defaults for this widget code.
        config = widgetConfig.parseConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.fromCode(widgetConfig.code)
        appList = loadAppList()
    }

    /**
     * Saved apps come first in their stored order, then default apps whose package name is not yet
     * present. For example, saved [A, B] and default [B, C, D] give [A, B, C, D]. Duplicates
     * inside the saved list itself are kept.
     */
    private fun loadAppList(): ArrayList<QuickStartAppBean> {
        val configDb = widgetConfig.parseConfig(QuickStartGridConfig::class.java)
        val savedApps = configDb?.appList
        val result = ArrayList<QuickStartAppBean>()
        val addedPkgNames = HashSet<String>()
        val defaultList = QuickStartGridConfig.fromCode(widgetConfig.code).appList

        //1. 先添加用户保存的
        if (savedApps != null) {
            for (app in savedApps) {
                result.add(app.toBean())
                addedPkgNames.add(app.appPackName)
            }
        }

        //2. 再添加默认列表里的（去重）
        for (app in defaultList) {
            if (app.appPackName !in addedPkgNames) {
                result.add(app.toBean())
            }
        }
        return result
    }

    fun setCallbackListener(call: QuickAppSelectListener?) {
        this.callback = call
    }

    fun getCallback(): QuickAppSelectListener? {
        return this.callback
    }

    override fun setAppSelectListener(callback: QuickAppSelectListener) {
        this.callback = callback
    }

    /**
     * Both the 2x2 code and any unknown code get the 2x2 layout.
     */
    override fun getLayoutId(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
            else -> R.layout.view_widget_quick_start_grid_22_layer1
        }
    }

    /**
     * The RecyclerView must be built first, because updateAlpha and later edits read rootView and
     * the adapter.
     */
    override fun setupViews(context: Context) {
        initRecyclerView(context)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    private fun initRecyclerView(context: Context) {
        val rcv = rootView.findViewById<RecyclerView>(R.id.rcvList)
        rcv.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)
        adapter = QuickStartGridListAdapter(context, widgetConfig).apply {
            // Items can only be marked as selected in the widget-detail scene.
            if (getScene() == WidgetProviderScene.WIDGET_DETAIL) {
                selectable = true
            }
            // itemSize is given the column count, not a pixel size.
            itemSize = config.iconColumnNum.curNum
            cornerRadius = config.iconCorner.corner
        }
        rcv.adapter = adapter
        adapter?.setList(getDisplayApps())
        adapter?.setOnItemClickListener(::onItemClick)
    }

    /**
     * The selection is stored before the full refresh so the highlight moves to the tapped item.
     * Only after that is the listener told about the app.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val appBean = adapter.data[position] as QuickStartAppBean
        this.adapter?.selectedPosition = position
        this.adapter?.notifyDataSetChanged()          // 刷新视图
        this.callback?.onAppSelected(appBean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val imgBgView = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.imgBg)
        // The lambda passed here sets a plain white background on the same image view.
        BackgroundColorUpdater.update(rootView.context, imgBgView, choose) {
            imgBgView.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Sets the custom image of the selected item only. An index outside the data, such as -1 when
     * nothing was picked, throws and is swallowed by the catch.
     */
    override fun updatePhoto(filePath: String) {
        adapter?.let {
            try {
                val selected = it.selectedPosition
                it.data[selected].fileUrl = filePath
                it.notifyItemChanged(selected)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        val imgBgView = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.imgBg)
        // The background view may be missing from the layout, so the alpha is applied only when it
        // is found.
        if (imgBgView != null) ImageAlphaUtil.setAlpha(imgBgView, alpha)
    }

    /**
     * Changing the column count also changes how many apps fit. The apps already on screen keep
     * their places, unused apps from appList fill in after them, and the list is cut to the new
     * maximum. For example, a 2x2 widget going from 2 to 3 columns goes from 4 to 9 icons.
     */
    override fun updateIconColumn(num: IconColumnNumBean) {
        config.iconColumnNum = num
        val rcv = rootView.findViewById<RecyclerView>(R.id.rcvList)
        rcv.layoutManager = GridLayoutManager(rootView.context, num.curNum)
        adapter?.itemSize = num.curNum

        // 1. 计算当前最大可显示数量
        val maxAppCount = getMaxAppCount()

        // 2. 直接从当前已展示的列表取值
        val currentApps = adapter?.data
        val resultList = ArrayList<QuickStartAppBean>()
        val usedPkg = HashSet<String>()
        currentApps?.let {
            for (app in it) {
                resultList.add(app)
                usedPkg.add(app.appPackName)
            }
        }
        // 从全量 appList 里补不重复的
        for (app in appList) {
            if (app.appPackName !in usedPkg) {
                resultList.add(app)
            }
        }

        // 3. 按需要截取
        adapter?.setList(ArrayList(resultList.subList(0, maxAppCount)))
        adapter?.notifyDataSetChanged()
    }

    /**
     * Used only for the first fill. Later resizes go through updateIconColumn so that replaced
     * apps are kept.
     */
    private fun getDisplayApps(): ArrayList<QuickStartAppBean> {
        val availableCount = getMaxAppCount()
        return ArrayList(appList.subList(0, availableCount))
    }

    /**
     * Capacity depends on both widget code and column count. For example, the 4x2 widget with 5
     * columns holds 10 icons and the 4x4 with 5 columns holds 25. Every unlisted combination falls
     * back to 4.
     */
    private fun getMaxAppCount(): Int {
        val colNum = config.iconColumnNum.curNum
        return when (widgetConfig.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (colNum) {
                2 -> 4
                3 -> 9
                4 -> 16
                else -> 4
            }

            WidgetType.Quick_Start_Grid_42.code -> when (colNum) {
                4 -> 4
                5 -> 10
                6 -> 18
                else -> 4
            }

            WidgetType.Quick_Start_Grid_44.code -> when (colNum) {
                5 -> 25
                else -> 4
            }

            else -> 4
        }
    }

    override fun updateIconCorner(iconCorner: EditConfig.IconCorner) {
        config.iconCorner = iconCorner
        adapter?.cornerRadius = iconCorner.corner
        adapter?.notifyDataSetChanged()
    }

    /**
     * The 4x4 widget offers no column-count option. Otherwise both lists have the same entries in
     * the same order.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return if (widgetConfig.code == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl ?: ""),
                EditConfig.Alpha(config.alpha),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl ?: ""),
                EditConfig.Alpha(config.alpha),
                EditConfig.IconColumnNum(config.iconColumnNum),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }
    }

    /**
     * A null adapter counts as no selection.
     */
    private fun getSelectedApp(): QuickStartAppBean? {
        val list = adapter?.data
        val selectedIndex = adapter?.selectedPosition ?: -1
        return if (selectedIndex < 0) null else list?.get(selectedIndex)
    }

    /**
     * Replaces the app at the selected slot in place. A bad index is caught and only printed.
     */
    override fun updateApp(newApp: QuickStartAppBean) {
        adapter?.let {
            try {
                val appSelectedIndex = it.selectedPosition
                val data = it.data
                data[appSelectedIndex] = newApp
                it.notifyItemChanged(appSelectedIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the apps currently shown are stored. On the next load, loadAppList appends the default
     * apps that are missing again.
     */
    override fun getConfigJson(): String {
        // 从当前Adapter拿应用列表
        val dbApps = ArrayList<QuickStartApp4DbBean>()
        adapter?.data?.forEach { bean ->
            dbApps.add(bean.toDbBean())
        }

        // 更新 config
        config.appList = dbApps

        return GsonUtils.toJson(config)
    }

    override fun getLocalAppList(): ArrayList<QuickStartAppBean> =
        QuickStartWidgetHelper.getAllAppList()

    /**
     * Each displayed app's icon is saved before the event is sent.
     */
    fun saveIconOnSaveMyWidget() {

        // 1. 先保存本widget的图标
        adapter?.data?.forEach { app ->
            val ctx = rootView.context
            WidgetHelper2.saveAppIcon(ctx, app)
        }

        // Joins the names of every locally known app, not only those in the grid.
        val action_name = QuickStartWidgetHelper.getAllAppList()
            .joinToString(separator = StringDecoder.decode("")) { it.appName }

        val defaultAppNames = adapter?.data
            ?.joinToString(StringDecoder.decode("")) { appBean -> appBean.appName }.orEmpty()

        // Limited to displayed apps that have a custom image path.
        val customAppNames = adapter?.data
            ?.filter { it.fileUrl.isNotEmpty() }
            ?.joinToString(StringDecoder.decode("")) { appBean -> appBean.appName }.orEmpty()

        val colNum = config.iconColumnNum.curNum.toString()
        val cornerRadius = config.iconCorner.corner.toString()

        // The event also carries the column count, corner radius and widget code as strings.
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action_name,
                defaultAppNames,
                customAppNames,
                iconCornerRadius = cornerRadius,
                iconColumnNum = colNum,
                小组件样式code = widgetConfig.code
            )
        )
    }
}
