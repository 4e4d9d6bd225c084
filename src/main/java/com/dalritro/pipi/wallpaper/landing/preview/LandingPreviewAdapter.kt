/*
 * Shows a list of landing wallpaper previews in which one item at a time is selected and rendered
 * live through a single shared GLSurfaceView and ParticleRenderer. selectItem resets the
 * previously selected row, attaches the shared element group adapter to the new row, and starts a
 * LandingDataLoader that is given this adapter, which also implements DownloadListener2. When that
 * load succeeds, onDownloadSucceeded fills the group list and downloads the first group. Each
 * successful group download stores the item key and group in LandingCache, then starts or restarts
 * rendering. Bound holders are remembered by layout position so callbacks can reach the selected
 * row's views, and selectedPosition ties every callback to the current item.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.AnalyticsConfig2
import unnamed.AppSettings
import unnamed.DownloadListener2
import unnamed.ElementDownloader
import unnamed.EventBuilder
import unnamed.EventReporter4
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LandingCache
import unnamed.LandingDataLoader
import unnamed.LandingFlowController
import unnamed.PageTagHelper
import unnamed.ParticleRenderer
import unnamed.StringDecoder
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.UserSession

class LandingPreviewAdapter :
    BaseQuickAdapter<LandingBean, BaseViewHolder>(
        R.layout.item_landing_preview_list,
    ),
    LoadMoreModule,
    DownloadListener2 {
    /**
     * One surface shared by all rows. ensureGLSurface creates it once, and it is moved into
     * whichever row is selected.
     */
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Created on the first successful group render. Once it is non-null, setupRenderer and
     * onDownloadSucceeded reuse the existing surface instead of building a new one.
     */
    private var renderer: ParticleRenderer? = null
    /**
     * One adapter reused across rows. selectItem attaches it only to the selected row's group
     * list, and resetItemViews detaches it again.
     */
    private val elementGroupAdapter = ElementGroupAdapter()
    /**
     * Maps each layout position to the holder last bound there by convert, so later callbacks can
     * find the selected row's views.
     */
    private var holders = HashMap<Int, BaseViewHolder>()
    var category: CategoryBean? = null
    /**
     * The value -1 means nothing has been selected yet, and resetItemViews skips its clearing in
     * that case.
     */
    private var selectedPosition = -1
    private var activity: Activity? = null

    fun setActivityOf(activity: Activity) {
        this.activity = activity
    }

    /**
     * Builds the key passed to LandingCache.setSourcePath. Items with make set get a suffix
     * appended to the id, and all others use the bare id.
     */
    private fun LandingBean.buildItemKey(): String {
        return if (this.make) (this.id.toString() + StringDecoder.decode("")) else this.id.toString()
    }

    init {
        // A click on the group that is already selected is ignored, so the same group is not
        // downloaded again.
        elementGroupAdapter.setOnItemClickListener { _, _, i ->
            if (elementGroupAdapter.selectedPosition == i) {
                return@setOnItemClickListener
            }
            elementGroupAdapter.selectedPosition = i
            //触发数据点 点击载入样式
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
                页面标识符 = StringDecoder.decode(""),
                事件标识符 = StringDecoder.decode(""),
                模块名称 = StringDecoder.decode(""),
                分类名称 = StringDecoder.decode(""),
                来源渠道码 = PageTagHelper.getPageTag(activity).info,
            ))
            // With anim false, switching groups inside an item that is already shown does not
            // rerun the preview image animation. The first group loaded from onDownloadSucceeded
            // does run it.
            loadElementGroup(
                getItem(selectedPosition).id,
                elementGroupAdapter.data[i],
                false
            )
        }
    }

    /**
     * Shows the loading overlay, then downloads the group through a new ElementDownloader. Both
     * callbacks drop results whose id no longer matches the selected item, so a slow download
     * cannot render into, or hide the spinner of, a newer selection.
     */
    private fun loadElementGroup(id: Int, group: LandingElementGroupBean, anim: Boolean) {
        setLoadingVisible(true)
        ElementDownloader(id, object : DownloadListener2 {

            // Example: the user selects item id 7, then id 9 before 7's group finishes. When
            // onDownloadSucceeded(7) arrives, the selected id is 9, so the result is dropped.
            override fun onDownloadSucceeded(i: Int) {
                if (getItem(selectedPosition).id != i) {
                    return
                }
                setLoadingVisible(false)
                holders[selectedPosition]?.let {
                    renderHolder(it, anim)
                }
            }

            override fun onDownloadFailed(i: Int) {
                if (getItem(selectedPosition).id != i) {
                    return
                }
                setLoadingVisible(false)
                Toast.makeText(
                    context,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }).download(group)
    }

    /**
     * Called from every convert, but it builds the view only once. The GLES 2 context version is
     * set here, before setupRenderer calls setRenderer.
     */
    private fun ensureGLSurface() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)

            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    /**
     * Acts only on the selected row, and does nothing if that row's holder is not in holders.
     */
    private fun setLoadingVisible(b: Boolean) {
        holders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility =
            if (b) View.VISIBLE else View.GONE
    }

    /**
     * The view work goes through runOnMainThread because this is reached from download callbacks.
     * LandingCache is updated before setupRenderer starts or restarts rendering.
     */
    private fun renderHolder(holder: BaseViewHolder, anim: Boolean) {
        runOnMainThread {
            with(holder) {
                LandingCache.setSourcePath(getItem(selectedPosition).buildItemKey())
                val element =
                    getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedPosition]
                LandingCache.setPreviewGroup(element)
                setupRenderer()
                // bindItemView disables the set-wallpaper button and it is enabled here, so its
                // click handler runs only after a group has been loaded for the row.
                itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
                itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
                // With anim, the static preview image is animated to its hidden state with a
                // duration of 1200.
                if (anim) AnimationUtils.startAnimation(
                    itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200
                )
            }
        }
    }

    /**
     * The first call builds the renderer, binds it to the surface and adds the surface to the
     * selected row. Later calls pause and then resume the existing surface after the group
     * changes.
     */
    private fun setupRenderer() {
        if (renderer == null) {
            // 初始化渲染器（只在首次执行）
            renderer = ParticleRenderer(context)
            glSurfaceView!!.setRenderer(renderer)
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()  // 先暂停
            glSurfaceView?.onResume()
        }
    }

    /**
     * Analytics are reported on every call, even for the item already selected. Only a change of
     * selection resets views and loads data.
     */
    fun selectItem(i: Int) {
        // 埋点数据点
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
            页面标识符 = StringDecoder.decode(""),
            事件标识符 = StringDecoder.decode(""),
            分类名称 = StringDecoder.decode(""),
            元素标识符 = getItem(i).id.toString(),
            来源渠道码 = PageTagHelper.getPageTag(activity).info,
        ))

        val eventBuilder = EventBuilder(
            eventId = getItem(i).id.toString(),
            userAnalyticsId = UserSession.getAnalyticsId(),
            eventType = AnalyticsConfig2.getViewEventType()
        )
        eventBuilder.setCategoryCode(category?.code ?: "")
        eventBuilder.setUserGroup(AppSettings.getUserGroup().toString())
        eventBuilder.setUserType(AppSettings.getUserType().toString())
        EventReporter4.report(eventBuilder)
        if (i == selectedPosition) return
        // This must run before selectedPosition changes, because resetItemViews clears the row at
        // the old position.
        resetItemViews()
        selectedPosition = i
        holders[i]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.let {
            it.adapter = elementGroupAdapter
        }
        LandingDataLoader(this).load(getItem(selectedPosition))
    }

    /**
     * Returns the previously selected row to its unselected look. Removing the GL surface from its
     * frame frees glSurfaceView to be added to the next row, since an Android view can have only
     * one parent.
     */
    private fun resetItemViews() {
        if (selectedPosition != -1) {
            holders[selectedPosition]?.itemView?.apply {
                findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.let {
                    it.adapter = null
                }
                findViewById<FrameLayout>(R.id.landingPreviewView)?.let {
                    it.removeAllViews()
                }
                findViewById<ImageView>(R.id.landingPreviewImageView)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.let {
                    it.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Binds a row's static content and always leaves it looking unselected: the group list is
     * invisible and the set-wallpaper button is disabled.
     */
    private fun bindItemView(holder: BaseViewHolder, data: LandingBean) = with(holder) {
        ImageLoader2.with(context).load(data.previewImage).into(
            itemView.findViewById<ImageView>(
                R.id.landingPreviewImageView
            )
        )
        // Only the value 1 shows the VIP label; any other value hides it.
        if (data.vipFeatures == 1) {
            itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }

        itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager =
            LinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false
            )
        itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).apply {
            // The background is chosen from the login state at bind time and is not changed
            // afterwards.
            setBackgroundResource(
                if (AppSettings.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
            )
            isEnabled = false
            // elementGroupAdapter.selectedPosition is read at click time, so the group that is
            // reported and passed to showLanding is whichever group is currently chosen.
            setOnClickListener {
                // 触发埋点数据点
                EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
                    页面标识符 = StringDecoder.decode(""),
                    事件标识符 = StringDecoder.decode(""),
                    模块名称 = StringDecoder.decode(""),
                    分类名称 = StringDecoder.decode(""),
                    元素标识符 = "${data.id}${StringDecoder.decode("")}${data.elementGroup[elementGroupAdapter.selectedPosition].groupCode}",
                    来源渠道码 = PageTagHelper.getPageTag(activity).info,
                ))

                val eventBuilder = EventBuilder(
                    eventId = data.id.toString(),
                    userAnalyticsId = UserSession.getAnalyticsId(),
                    eventType = AnalyticsConfig2.getClickEventType()
                )
                // The category comes from LandingPreviewActivity.launcher here, whereas selectItem
                // uses the category field.
                eventBuilder.setCategoryCode(LandingPreviewActivity.launcher.currentCategory()?.code ?: "")
                eventBuilder.setUserGroup(AppSettings.getUserGroup().toString())
                eventBuilder.setUserType(AppSettings.getUserType().toString())
                EventReporter4.report(eventBuilder)

                // Wallpaper prefs are reset before showLanding is called.
                LandingCache.resetWallpaperPrefs(this@LandingPreviewAdapter.context)
                LandingFlowController.showLanding(
                    activity!!,
                    data,
                    data.elementGroup[elementGroupAdapter.selectedPosition],
                    holder.itemView.findViewById(R.id.flDetailVideoAd)
                )
            }
        }
    }

    /**
     * Resolved against selectedPosition on each read.
     */
    val currentItem: LandingBean
        get() = getItem(selectedPosition)

    /**
     * Looks up the ad container in the selected row's holder on each read.
     */
    val detailVideoAdLayout: ViewGroup
        get() = holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!


    public override fun convert(holder: BaseViewHolder, data: LandingBean) {
        // The holder is stored before binding. A recycled holder that is rebound at a new position
        // is also stored under that new position.
        holders.put(holder.layoutPosition, holder)
        bindItemView(holder, data)
        ensureGLSurface()
    }

    /**
     * Result of the item data load started in selectItem. It is ignored unless it belongs to the
     * selected item.
     */
    override fun onDownloadFailed(i: Int) {
        if (getItem(selectedPosition).id != i) {
            return
        }
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    override fun onDownloadSucceeded(i: Int) {
        val item = getItem(selectedPosition)
        if (item.id != i) {
            return
        }
        // Group selection is reset to the first entry before the list is filled, matching the
        // group downloaded below.
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setList(item.elementGroup)
        val renderer1 = renderer
        // If a renderer exists from an earlier selection, the shared surface is added to this row
        // now, because resetItemViews removed it from the old row. On first use, setupRenderer
        // adds it instead.
        if (renderer1 != null) {
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(
                    glSurfaceView
                )
        }
        // When the group list is empty, nothing is downloaded and the loading overlay stays as it
        // is.
        if (item.elementGroup.size > 0) {
            loadElementGroup(i, item.elementGroup[0], true)
        }
    }
}
