/*
 * A bottom popup lists the installed apps together with apps the caller supplies, and it reports
 * the one the user picks. onCreate starts a worker thread that merges ShortcutsManager's installed
 * apps with curAppList, keyed by package name. The thread sorts the result by pinyin initial,
 * flags the first item of each initial, and posts the list to the adapter on the UI thread. Typing
 * narrows the list by name, tapping a fast-index letter scrolls to that initial, and tapping a row
 * passes the bean to listener and dismisses. curAppList is read only during that background load,
 * so it must be set before onCreate.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import unnamed.StringDecoder
import com.github.stuxuhai.jpinyin.PinyinHelper

class AppSelect4QuickStartDialog(
    var activity: Activity
) : BaseBottomPopupView(activity) {

    var listener: OnAppSelectedListener? = null
    /**
     * Read once by the worker thread, so changes made after loading has started are not shown.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * This list is reused on every filter pass: it is cleared and refilled in place, and the
     * adapter is handed this same instance.
     */
    private val filteredList=ArrayList<CustomizeQuickBean>()
    /**
     * The worker thread fills this list and the UI thread reads it while filtering, so it is empty
     * until loading has finished.
     */
    private val appList = ArrayList<CustomizeQuickBean>()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun onCreate() {
        super.onCreate()
        // Returns at once, so the listeners and the RecyclerView are set up while the list is
        // still being built.
        loadApps()
        initListeners()
        setupRecyclerView()
    }


    /**
     * 获取应用列表
     */
    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val appList = getSystemAppMap()
        addQuickStartApps(appList)
        return ArrayList(appList.values)
    }

    /**
     * 获取系统安装的应用列表
     */
    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val appListMap = HashMap<String, CustomizeQuickBean>()
        ShortcutsManager.loadInstalledApps(activity).forEach{
            val customizeQuickBean = CustomizeQuickBean().apply {
                appIcon = it.icon
                appName = it.label
                appPackName = it.packageName
                themeAppName =  it.label
                pingYin = toPinyinInitial( it.label)
            }
            // A bean with an empty package name is left out of the map.
            if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                appListMap[customizeQuickBean.appPackName!!] = customizeQuickBean
            }
        }
        return appListMap
    }
    /**
     * 添加已有的应用列表
     */
    private fun addQuickStartApps(appListMap: HashMap<String, CustomizeQuickBean>) {
        curAppList?.forEach {quickStartAppBean ->
            val customizeQuickBean = CustomizeQuickBean().apply {
                // The icon is loaded from the caller's resource id, not from the package manager.
                appIcon = ContextCompat.getDrawable(context, quickStartAppBean.resId)
                appName = quickStartAppBean.appName
                appPackName = quickStartAppBean.appPackName
                pingYin = toPinyinInitial(quickStartAppBean.appName)
            }
            if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                appListMap[customizeQuickBean.appPackName!!] = customizeQuickBean
            }
        }
    }

    // 获取首字母 B  C
    private fun toPinyinInitial(appName: String): String {
        // Only the first character of the name is converted. A Chinese character becomes its
        // toneless pinyin, and a Latin letter comes back unchanged before it is uppercased on the
        // next line.
        var name = PinyinHelper.convertToPinyinString(appName.substring(0, 1), "", PinyinFormat.WITHOUT_TONE) // 取首字符，转拼音
        var first = name.substring(0, 1).uppercase(Locale.getDefault())
        // Any initial that matches the pattern in isSpecialInitial is replaced by one decoded
        // value, so all such apps fall into a single index group.
        if (isSpecialInitial(first)) {
            first = StringDecoder.decode("")
        }
        return first
    }

    private fun isSpecialInitial(input: String): Boolean {
        // The pattern is compiled again on every call and must match the whole one-character
        // input.
        val pattern = Pattern.compile(StringDecoder.decode(""))
        val matcher = pattern.matcher(input)
        return matcher.matches()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            dismiss()
        }

        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            onEditTextClick(it)
        }


        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so the list is filtered again after each keystroke.
                filterOnUiThread()
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })

        adapter.setOnItemClickListener { adapter, view, position ->
            onAppItemClick(adapter, view, position)
        }

        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener {
            scrollToPinyin(it)
        }

    }

    private fun filterOnUiThread() {
        activity.runOnUiThread {
            filterApps()
        }
    }

    private fun filterApps() {
        val str = findViewById<EditText>(R.id.chooseAppEditText).getText()
        // Text typed before the background load has finished has no effect.
        if (appList.size <= 0){
            return
        }
        // An empty query restores the full sorted list.
        if (TextUtils.isEmpty(str)){
            refreshListOnUiThread()
        }else{
            filteredList.clear()
            appList.forEach { item ->
                if (item.appName?.contains(str) == true){
                    filteredList.add(item)
                }
            }
            adapter.setList(filteredList)
            adapter.notifyDataSetChanged()
        }

    }

    private fun refreshListOnUiThread() {
        activity.runOnUiThread {
            refreshAdapterList()
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    private fun refreshAdapterList() {
        adapter.setList(appList)
        adapter.notifyDataSetChanged()
    }

    private fun loadApps() {
        Thread { loadAppsInBackground() }.start()
    }

    private fun loadAppsInBackground() {
        appList.addAll(getAppList())
        markFirstPingYin()
        refreshListOnUiThread()
    }

    /**
     * The search runs over the adapter's current data, so while a filter is active it scrolls only
     * within the filtered results. If no item matches, nothing happens.
     */
    private fun scrollToPinyin(pinYin: String) {
        adapter.data.forEachIndexed { index, customizeQuickBean ->
            val isCharEqual = customizeQuickBean.pingYin.equals(pinYin)
            if (isCharEqual) {
                val smoothScroller: RecyclerView.SmoothScroller =
                    object : LinearSmoothScroller(context) {
                        override fun getVerticalSnapPreference(): Int {
                            // Scrolls until the first item with the chosen initial sits at the top
                            // of the visible list.
                            return SNAP_TO_START
                        }
                    }
                smoothScroller.targetPosition = index
                val layoutManager: RecyclerView.LayoutManager? = findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager
                layoutManager?.startSmoothScroll(smoothScroller)
                return
            }
        }

    }

    private fun onAppItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the data currently shown, so with a filter active it is an index
        // into filteredList, not into appList.
        val customizeQuickBean = adapter.data[position] as CustomizeQuickBean
        listener?.onItemSelected(position, customizeQuickBean)
        dismiss()
    }

    private fun onEditTextClick(view: View){
    }


    private fun markFirstPingYin(){
        // A null pingYin sorts as an empty string, ahead of every letter. Collections.sort is
        // stable, so items that share an initial keep the order the HashMap gave them.
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(first: CustomizeQuickBean, second: CustomizeQuickBean): Int {
                return (first.pingYin ?: "").compareTo(second.pingYin ?: "")
            }
        })
        // Index 0 is flagged, and so is every item whose initial differs from the one before it.
        // For example, initials A, A, B, C set flags at indices 0, 2 and 3.
        if (appList.size > 1) {
            for (i in 0 until appList.size-1) {
                val preItemPingYin = appList[i].pingYin
                val nextItemPingYin = appList[i+1].pingYin
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (preItemPingYin != nextItemPingYin) {
                    appList[i+1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }


    /**
     * The position passed in refers to the list as it was shown, which may be filtered.
     */
    interface OnAppSelectedListener {
        fun onItemSelected(position: Int,bean: CustomizeQuickBean)
    }

}
