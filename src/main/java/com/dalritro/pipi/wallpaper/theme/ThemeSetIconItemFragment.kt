/*
 * A fragment that lists a theme's apps in a grid, marks which of them are installed on the device,
 * lets the user select them, and pins shortcuts for the selected ones. postData sorts and flags
 * the apps off the main thread, then fills the adapter on the main thread and calls
 * toggleAllSelection. On the first call that flips allSelected to true, so every installed app
 * starts selected. The install button copies the selected items and loads each icon image; once
 * every load has finished, the copies that got an icon go to ShortcutsManager.enqueuePins.
 * allSelected and each item's select flag are state shared by the toggle, the list and the
 * selection.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.expand.setAllOnClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import java.util.ArrayList
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ImageLoader
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.StringDecoder

/**
 * 描述：图标配置界面
 */
class ThemeSetIconItemFragment : BaseFragment() {
    /**
     * Read by postData; if it is still null there, the list comes out empty and nothing is
     * selectable.
     */
    var themeBean: ThemeBean? = null
    val iconAdapter by lazy { IconListAdapter() }
    /**
     * Starts false, so the first toggleAllSelection call selects every installable item.
     */
    private var allSelected = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun postData() {
        super.postData()
        runInBackground {
            val apps = themeBean?.apps
            // Runs in the background because it queries the installed apps; it also sets
            // enable2Set on the theme's own items.
            val changeListState = markEnabledApps(apps)
            runOnMainThread {
                try {
                    iconAdapter.setList(changeListState)
                    // Must come after setList so the toggle sees the new items and their
                    // enable2Set flags.
                    toggleAllSelection()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = iconAdapter
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun initListener() {
        super.initListener()
        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id = (themeBean?.id ?: "").toString()
                )
            )
            loadSelectedApps()
        }
        gpAllSelect.setAllOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id = (themeBean?.id ?: "").toString()
                )
            )
            toggleAllSelection()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id = (themeBean?.id ?: "").toString()
                )
            )
            DialogFactory.Builder(requireContext())
                .asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }


    private fun toggleAllSelection() {
        try {
            // With no items, neither the flag nor the icon changes, so the next toggle behaves as
            // if this one never ran.
            if (iconAdapter.data.isNotEmpty()) {
                if (allSelected) {
                    allSelected = false
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                } else {
                    allSelected = true
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }
                // Items not installed are forced unselected whatever the flag is, so they can
                // never reach getSelectedApps.
                for (item in iconAdapter.data) {
                    if (item.enable2Set) {
                        item.select = allSelected
                    } else {
                        item.select = false
                    }
                }
                iconAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 对list集合中的数据按套装是否安装进行排序
     */
    private fun markEnabledApps(list: List<AppInfoBean>?): MutableList<AppInfoBean> {
        // Installed apps go first and uninstalled ones after, each group keeping its input order;
        // for example, apps [A, B, C] with only C installed give [C, A, B]. A null list gives an
        // empty list.
        val groupInstalledList = ArrayList<AppInfoBean>()
        val groupUnInstalledList = ArrayList<AppInfoBean>()
        val installedAppList = ArrayList<String>()
        for (item in ShortcutsManager.loadInstalledApps(requireContext())) {
            installedAppList.add(item.packageName)
        }
        list?.forEach {
            if (installedAppList.contains(it.packageName)) {
                it.enable2Set = true
                groupInstalledList.add(it)
            } else {
                it.enable2Set = false
                groupUnInstalledList.add(it)
            }
        }
        return ArrayList<AppInfoBean>().also {
            it.addAll(groupInstalledList)
            it.addAll(groupUnInstalledList)
        }
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val result = mutableListOf<AppInfoBean>()
        for (item in iconAdapter.data) {
            if (item.select) {
                // The Gson round trip builds separate objects, so loadIcons sets icons on these
                // copies rather than on the adapter's items.
                val copy: AppInfoBean = GsonUtils.fromJson(GsonUtils.toJson(item), AppInfoBean::class.java)
                result.add(copy)
            }
        }
        return result
    }

    private fun loadIcons(list: List<AppInfoBean>, callback: Callback2<Int>) {
        // count goes up on both success and failure, and the callback fires when it reaches total.
        // For example, with 3 items where 2 load and 1 fails, the third result makes count 3 and
        // the callback runs once. Callers must pass a non-empty list, because an empty one never
        // reaches the callback.
        var count = 0
        val total = list.size
        list.forEach {
            ImageLoader.with(requireContext()).asDrawable().load(it.url).into(object :
                ResourceTargetBase<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    count++
                    it.icon = resource
                    if (count >= total) {
                        callback.call(200)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    count++
                    if (count >= total) {
                        callback.call(200)
                    }
                }

                // A cleared load does not advance count.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
    }

    private fun loadSelectedApps() {
        val selectedApps = getSelectedApps()
        if (selectedApps.isNotEmpty()) {
            loadIcons(selectedApps, object : Callback2<Int> {
                override fun call(t: Int) {
                    // A failed load leaves icon null, so those apps are dropped from the pin
                    // request instead of being pinned without an image.
                    ShortcutsManager.enqueuePins(selectedApps.filter { it.icon != null })
                }
            })
        } else {
            // Shown when nothing is selected, for example when no theme app is installed, since
            // uninstalled items can never be selected.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
