/*
 * A bottom popup that lets the user pick one installed app for a shortcut slot, with search and
 * jumping by first letter. A background thread turns installed apps into beans and flags those
 * already in beenSelectedApp. It gives each bean an uppercase first pinyin letter, sorts by that
 * letter and marks where each letter group starts, then posts the full list to the adapter on the
 * UI thread. Typing filters allBeans into filteredBeans by app name, and empty text brings the
 * full list back. Tapping an app that is not yet selected dismisses the popup and passes it to the
 * listener together with layoutPosition.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * layoutPosition is not used here except to be handed back unchanged to the listener, and
 * beenSelectedApp holds package names that start out marked as selected.
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: OnAppSelectedListener
) : BaseBottomPopupView(activity) {

    /**
     * Full sorted list, filled by the loading thread; it is the source for both the unfiltered
     * view and every search.
     */
    private val allBeans = mutableListOf<CustomizeQuickBean>()
    /**
     * Reused buffer that is cleared on each non-empty search and then given to the adapter as its
     * list.
     */
    private val filteredBeans = mutableListOf<CustomizeQuickBean>()

    private val adapter = CustomizeQuickAppChooseAdapter()

    /**
     * Called only after the popup has been dismissed, with the caller's slot position and the
     * chosen bean.
     */
    interface OnAppSelectedListener {
        fun onAppSelected(position: Int, bean: CustomizeQuickBean)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
        // Loading runs on its own thread, so the list reaches the adapter later through
        // runOnUiThread; the adapter already exists as a field, so the order of these three calls
        // does not leave it without a target.
        startLoading()
        initListeners()
        initRecyclerView()
    }

    private fun initListeners() {
        // 关闭按钮
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // 配置搜索框
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // Every text change runs the filter through onTextChanged; the other two callbacks do
        // nothing.
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // 选择应用
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val bean = baseAdapter.data[position] as CustomizeQuickBean
            // An app that is already selected only shows a toast, and the popup stays open.
            if (bean.beenSelected) {
                // 已选择
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                // 选择应用
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.appName.toString()
                    )
                )
                // The popup is closed before the listener is told, so the listener runs after
                // dismiss has been requested.
                dismiss()
                listener.onAppSelected(layoutPosition, bean)
            }
        }

        // 快速滑动
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener {
            // The letter comes from the index view and is matched against each bean's pingYin.
            scrollToLetter(it)
        }
    }

    private fun onSearchChanged() {
        // Posts the filter to the UI thread, because it changes the adapter.
        activity.runOnUiThread {
            filterApps()
        }
    }

    private fun filterApps() {
        val text = findViewById<EditText>(R.id.chooseAppEditText).text
        // While loading has not finished, allBeans is empty and a search changes nothing.
        if (allBeans.size <= 0) {
            return
        }
        if (TextUtils.isEmpty(text)) {
            refreshOnUiThread()
        } else {
            filteredBeans.clear()
            for (bean in allBeans) {
                // Matching is a case-sensitive substring test, so "Map" matches "Maps" but not
                // "maps".
                if (bean.appName!!.contains(text, false)) {
                    filteredBeans.add(bean)
                }
            }
            // The two tracking calls separate searches that found apps from those that found none,
            // and each records the query text.
            if (filteredBeans.size > 0) {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        text.toString()
                    )
                )
            } else {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        text.toString()
                    )
                )
            }
            // The adapter takes the filtered buffer as its list, then the whole view is redrawn.
            adapter.setList(filteredBeans)
            adapter.notifyDataSetChanged()
        }
    }

    private fun scrollToLetter(pingYin: String) {
        // Searches only the rows being shown, so during a filter only matching apps count; the
        // list is sorted, so the first match is the top of that letter's group.
        for ((index, bean) in adapter.data.withIndex()) {
            if (bean.pingYin.equals(pingYin, false)) {
                val smoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(context) {
                        override fun getVerticalSnapPreference(): Int {
                            // SNAP_TO_START scrolls until the target row is at the top of the list
                            // instead of just bringing it into view.
                            return SNAP_TO_START
                        }
                    }
                smoothScroller.targetPosition = index
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!.startSmoothScroll(
                    smoothScroller
                )
                break
            }
        }

    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    /**
     * 开启线程加载
     */
    private fun startLoading() {
        // Asking for installed apps and converting to pinyin happen off the UI thread.
        Thread {
            // 加载已安装的应用
            val apps = ShortcutsManager.loadInstalledApps(activity)
            for (appInfo in apps) {
                val bean = CustomizeQuickBean().apply {
                    appIcon = appInfo.icon
                    appName = appInfo.label
                    appPackName = appInfo.packageName
                    themeAppName = appInfo.label
                }
                // A package that is already in use is flagged here, and the item click handler
                // then refuses it.
                if (beenSelectedApp.contains(appInfo.packageName)) {
                    bean.beenSelected = true
                }
                // 获取该字符的拼音
                val singlePingYin = appInfo.label.substring(0, 1)
                val singlePingYinString =
                    PinyinHelper.convertToPinyinString(
                        singlePingYin,
                        "",
                        PinyinFormat.WITHOUT_TONE
                    )
                // 取第一位首字母
                val firstPingYin = singlePingYinString.substring(0, 1).uppercase(Locale.getDefault())
                // Letters that match the decoded pattern are all put under one shared group value
                // instead of their own letter.
                if (matchesPattern(firstPingYin)) {
                    bean.pingYin = StringDecoder.decode("")
                } else {
                    bean.pingYin = firstPingYin
                }
                allBeans.add(bean)
            }
            // Sorting and marking must happen after every bean has been added and before the list
            // is shown.
            markFirstLetters()
            refreshOnUiThread()
        }.start()
    }

    private fun markFirstLetters() {
        // Sorts by pingYin alone; compareValues puts null values before any string.
        Collections.sort(allBeans, Comparator { o1, o2 -> compareValues(o1.pingYin, o2.pingYin) })
        // With more than two beans, index 0 and every bean whose letter differs from the one
        // before it are marked, so A, A, B, C, C marks indexes 0, 2 and 3.
        if (allBeans.size > 2) {
            for (i in 0 until allBeans.size - 1) {
                val nextIndex = i + 1
                if (i == 0) {
                    // 特殊处理第一位
                    allBeans[i].firstPingYin = true
                }
                if (allBeans[i].pingYin != allBeans[nextIndex].pingYin) {
                    allBeans[nextIndex].firstPingYin = true
                }
            }
        } else if (allBeans.size == 1) {
            allBeans[0].firstPingYin = true
        }
    }

    // region 【功能函数】

    private fun matchesPattern(str: String): Boolean {
        // The pattern is compiled again on each call, which means once for each installed app.
        val pattern = Pattern.compile(StringDecoder.decode(""))
        return pattern.matcher(str).matches()
    }

    private fun refreshOnUiThread() {
        activity.runOnUiThread {
            updateAdapter()
        }
    }

    private fun updateAdapter() {
        // Puts the full list back, which also clears any filter that was in effect before.
        adapter.setList(allBeans)
        adapter.notifyDataSetChanged()
    }
    // endregion
}
