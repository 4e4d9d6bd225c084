/*
 * Shows a theme's app list in a four-column grid and pins launcher shortcuts for the apps the user
 * selects. postData sorts the theme's apps in the background so that installed apps come first and
 * only they are marked settable, then fills IconListAdapter on the main thread. Selection lives in
 * each item's select flag: rows flip it on tap, and toggleSelectAll sets it for every settable
 * row. Installing copies the selected items, loads each icon through ImageLoader2, and queues pins
 * through ShortcutsManager once every load has finished.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.expand.setAllOnClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.Consumer2
import unnamed.ResourceTargetBase
import unnamed.StringDecoder

class AssortedThemeSetIconItemFragment : BaseFragment() {
    /**
     * Must be set before postData runs; if it is null the list stays empty.
     */
    var theme : ThemeBean? =null

    /**
     * Starts false, so the toggleSelectAll call at the end of postData flips it to true and
     * preselects every installed app.
     */
    private var allSelected = false

    val adapter : IconListAdapter by lazy { IconListAdapter() }
    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item
    override fun initViews() {
        super.initViews()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

        SpanUtils
            .with(requireView().findViewById(R.id.tvGuide))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create();
    }

    override fun postData() {
        super.postData()
        runInBackground {

            val unSortApps = theme?.apps
            // Runs off the main thread because it queries the installed apps through
            // ShortcutsManager.
            val changeListState = sortByInstalled(unSortApps)
            runOnMainThread {
                adapter.setList(changeListState)
                // Toggles only after setList, because toggleSelectAll returns early while the
                // adapter data is empty.
                toggleSelectAll()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<TextView>(R.id.tvInstallIcon).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), themeId = theme?.id?.toString()?:""))
            installShortcuts()
        }
        requireView().findViewById<Group>(R.id.gpAllSelect).setAllOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), themeId = theme?.id?.toString()?:""))
            toggleSelectAll()
        }
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), themeId = theme?.id?.toString()?:""))
            DialogFactory.DialogBuilder(requireContext()).withDialog(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    override fun onLazyInit() {
        super.onLazyInit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun installShortcuts() {
        val appList = getSelectedApps()
        // With nothing selected no loading starts and only a toast is shown.
        if (appList.size > 0) {
            loadIcons(appList) {
                // Items whose icon failed to load keep a null icon and are left out. For example,
                // with three selected apps and one failed load, two shortcuts are queued.
                ShortcutsManager.enqueuePins(appList.filter { it.icon != null })
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val appList = adapter.data
        //采用反序列化新建数据
        val trueList = ArrayList<AppInfoBean>()
        appList.forEach {
            if (it.select) {
                // The JSON round trip gives new AppInfoBean objects, so the icons that loadIcons
                // writes land on these copies and not on the adapter's items.
                val gson = GsonUtils.toJson(it)
                val appInfoBean = GsonUtils.fromJson(gson, AppInfoBean::class.java)
                trueList.add(appInfoBean)
            }
        }
        return trueList
    }


    /**
     * Counts finished loads, whether they succeed or fail, and calls callback with 200 once the
     * count reaches appList.size. For two apps, the first callback brings the count to 1 and the
     * second to 2, which fires it. A load that never reports back keeps the callback from running.
     */
    private fun loadIcons(appList: List<AppInfoBean>, callback: Consumer2<Int>) {
        var currentNum = 0 //判断条件
        val targetNum = appList.size // 最终条件
        appList.forEach {
            val url = it.url
          ImageLoader2.with(requireContext()).asDrawable().load(url).into(object : ResourceTargetBase<Drawable>() {

              override fun onLoadCleared(placeholder: Drawable?) {

              }

              override fun onResourceReady(
                  resource: Drawable,
                  transition: Transition<in Drawable>?
              ) {
                  currentNum++
                  it.icon = resource
                  if (currentNum >= targetNum) {
                      callback.call(200)
                  }
              }

              override fun onLoadFailed(errorDrawable: Drawable?) {
                  currentNum++
                  if (currentNum >= targetNum) {
                      callback.call(200)
                  }
              }
          })
        }


    }

    /**
     * Returns installed apps first, then the rest, keeping the theme's order within each group,
     * and sets enable2Set to match. A null list gives an empty result.
     */
    private fun sortByInstalled(unSortApps: List<AppInfoBean>?):List<AppInfoBean> {
        val installedApps = ArrayList<AppInfoBean>() // 已安装的列表
        val unInstalledApps = ArrayList<AppInfoBean>() // 未安装的列表
        val packageNames = ArrayList<String>() // 获取本机的包名列表

        val appList = ShortcutsManager.loadInstalledApps(requireContext())
        appList.forEach {
            packageNames.add(it.packageName)
        }
        unSortApps?.forEach {
            if (packageNames.contains(it.packageName)) { //已安装过
                it.enable2Set = true
                installedApps.add(it)

            } else { //未安装
                it.enable2Set = false
                unInstalledApps.add(it)
            }
        }
        val showAppList = ArrayList<AppInfoBean>()
        // 先装入已安装，已安装要排在前面
        showAppList.addAll(installedApps)
        showAppList.addAll(unInstalledApps)
        return showAppList
    }

    /**
     * Flips allSelected and updates the checkbox image. It does nothing on an empty list, so the
     * flag is not flipped in that case.
     */
    private fun toggleSelectAll(){
        val showAppList = adapter.data
        if (showAppList.size <= 0) {
            return
        }
        if (allSelected) {
            allSelected = false
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_no)


        } else {
            allSelected = true
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)

        }

        // Apps that are not installed are always cleared, so the select-all state never reaches
        // them.
        showAppList.forEach {
            if (it.enable2Set) {
                it.select = allSelected
            } else {
                it.select = false
            }
        }
        // Needed because the select flags change in place and the rows only redraw their check
        // icon on rebind.
        adapter.notifyDataSetChanged()
    }
}
