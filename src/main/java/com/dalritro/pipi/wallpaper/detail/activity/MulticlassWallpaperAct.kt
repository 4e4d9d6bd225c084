/*
 * Edits a list of up to MAX_COUNT wallpapers shown in a three-column grid, where a trailing
 * placeholder cell opens MulticlassWallpaperListAct to pick more. The list arrives as JSON in the
 * launch intent and grows through WallPaperList events on EventBus. It shrinks through the
 * adapter's close callback and is handed to MulticlassWallpaperSetHelper when the set button is
 * tapped. The companion keeps the open instance in current, so isAllowed checks capacity against
 * the list being edited rather than the saved one.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback2
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import unnamed.WallPaperList

/**
 * 多壁纸循环: 编辑最多 [MAX_COUNT] 张视频壁纸的列表, 设置后由视频壁纸服务轮流播放.
 */
class MulticlassWallpaperAct : BaseActivity() {

    private val adapter = MulticlassAdapter()

    /**
     * The real selection; the adapter gets a copy with the placeholder appended, so positions
     * below wallPapers.size match this list one to one.
     */
    private val wallPapers = arrayListOf<WallPaperBean>()

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        current = this
        EventBus.getDefault().register(this)
        wallPapers.addAll(readList(intent))
        val recyclerView = findViewById<RecyclerView>(R.id.rcvList)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.setOnCloseCallback(object : Callback2<Int> {
            override fun call(t: Int) {
                // The placeholder sits at index wallPapers.size, outside indices, so a close on it
                // is ignored.
                if (t in wallPapers.indices) {
                    wallPapers.removeAt(t)
                    refreshList()
                }
            }
        })
        // Only the placeholder opens the picker; taps on real wallpapers do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].isOccupy) {
                startActivity(Intent(this, MulticlassWallpaperListAct::class.java))
            }
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener { applyList() }
        refreshList()
    }

    private fun refreshList() {
        val shown = ArrayList<WallPaperBean>(wallPapers)
        // With 3 wallpapers the grid shows 4 cells; at 10 the placeholder is left out, so the grid
        // stops offering additions.
        if (shown.size < MAX_COUNT) shown.add(WallPaperBean().apply { isOccupy = true })
        adapter.setList(shown)
    }

    private fun applyList() {
        if (wallPapers.isEmpty()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Playback starts from the first wallpaper, and the holder gets its own copy so later
        // edits here do not change what was applied.
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, WallPaperHolder().apply {
            currentIndex = 0
            wallPapers = ArrayList(this@MulticlassWallpaperAct.wallPapers)
        })
    }

    /** 从推荐、详情等处加入的壁纸 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperList) {
        // Drops ids already in the list and keeps only as many as fit: with 8 present and 3 new
        // beans, 2 are added.
        event.wallPaperList.filter { bean -> wallPapers.none { it.id == bean.id } }
            .take(MAX_COUNT - wallPapers.size)
            .let { wallPapers.addAll(it) }
        refreshList()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            // Success is decided only by whether this app's video wallpaper is active; request and
            // result codes are ignored.
            WallPaperModuleHelper.onSetSuccess(this, SetSuccessScene.MULTICLASS_WALLPAPER, pageTag = PageTagHelper.getPageTag(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed stays in place.
        if (current === this) current = null
        // The callback fires once, when any instance is destroyed, and must be set again for the
        // next one.
        destroyCallback?.invoke()
        destroyCallback = null
    }

    companion object {
        const val MAX_COUNT = 10
        private const val EXTRA_LIST = "multiclass_wallpapers"

        private var current: MulticlassWallpaperAct? = null
        private var destroyCallback: (() -> Unit)? = null

        private fun readList(intent: Intent?): List<WallPaperBean> {
            // No extra gives an empty list; the JSON is read as a list of WallPaperBean.
            val json = intent?.getStringExtra(EXTRA_LIST) ?: return emptyList()
            return GsonUtils.fromJson(json, GsonUtils.getListType(WallPaperBean::class.java))
        }

        /** 循环列表里还能再放 [count] 张时为 true, 放不下时提示 */
        fun isAllowed(count: Int): Boolean {
            // Capacity is measured against the open editor first, then the saved set, then zero:
            // with 9 saved and no editor open, isAllowed(2) gives 11 > 10 and returns false.
            val size = current?.wallPapers?.size
                ?: MulticlassWallpaperSetHelper.getMulticlassWallpaperSet()?.wallPapers?.size ?: 0
            if (size + count > MAX_COUNT) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }

        fun isEnabled(count: Int): Boolean = isAllowed(count)

        fun setDestroyCallback(callback: () -> Unit) {
            destroyCallback = callback
        }

        /** 打开已保存的循环列表, 并加入 [bean] */
        fun start(activity: Activity, bean: WallPaperBean) {
            val saved = MulticlassWallpaperSetHelper.getMulticlassWallpaperSet()?.wallPapers ?: arrayListOf()
            // The bean is appended only if its id is new and fewer than MAX_COUNT are saved;
            // otherwise the saved list opens unchanged.
            if (saved.none { it.id == bean.id } && saved.size < MAX_COUNT) saved.add(bean)
            launch(activity, saved, PageTagHelper.getPageTag(activity))
        }

        fun startWithBean(activity: Activity, bean: WallPaperBean) = start(activity, bean)

        fun launch(context: Context, list: ArrayList<WallPaperBean>, pageTag: PageTag) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            // Anything beyond MAX_COUNT is cut before serializing, so the editor never receives
            // more than 10.
            intent.putExtra(EXTRA_LIST, GsonUtils.toJson(list.take(MAX_COUNT)))
            PageTagHelper.putPageTag(intent, pageTag)
            // Android requires a new task when an activity is started from a context that is not
            // an Activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
