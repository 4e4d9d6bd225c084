/*
 * Fills a three-slot header for the gravity wallpaper list and opens the preview screen when a
 * slot is tapped. initialize must run first: it stores the host fragment, ad container and full
 * bean list, inflates the header layout and binds the click listeners. After that, the three
 * setters load each slot's tag and preview images. Views are looked up through an id cache, and an
 * insert-ad event handler rolls a random score to decide whether to load an insert ad into the
 * stored container.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.InsertAdTriggerEvent
import unnamed.StringDecoder

/**
 * 重力壁纸列表头部视图
 */
class GravityHeadView : FrameLayout {

    /**
     * Maps a view id to the view found for it, so repeated setter calls skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Set in initialize; reading it earlier, as onMessageEvent does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hostFragment: Fragment

    /**
     * Host view handed to the insert ad's AdContainer.
     */
    private var container: ViewGroup? = null

    /**
     * Bean shown in slot 1, kept so the click handler can pass it to trackBeanClick.
     */
    private var headerBean1: GravityBean? = null

    private var headerBean2: GravityBean? = null

    private var headerBean3: GravityBean? = null

    /**
     * Full list handed to the preview screen; header slots index into it by position.
     */
    private var beans: List<GravityBean>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, def: Int) : super(context, attrs, def)

    constructor(context: Context, attrs: AttributeSet, def: Int, def1: Int) : super(
        context,
        attrs,
        def,
        def1
    )

    /**
     * Type 1 picks the VIP tag image; any other value picks the other mipmap.
     */
    private fun loadTagImage(img: ImageView, type: Int) {
        ImageLoader2.with(context).load(
            if (type == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
        )
            .into(img)
    }

    private fun loadPreviewImage(data: GravityBean, img: ImageView) {
        ImageLoader2.with(context)
            .load(data.previewImage)
            .into(img)
        // Preview images are enabled only once a bean has been bound to them.
        img.isEnabled = true
    }

    private fun bindClickListeners() {
        findViewCached<ImageView>(R.id.gravityHeaderImage1)!!.setOnClickListener {
            trackBeanClick(headerBean1)
            openPreview(1)
        }
        findViewCached<ImageView>(R.id.gravityHeaderImage2)!!.setOnClickListener {
            trackBeanClick(headerBean2)
            openPreview(2)
        }
        findViewCached<ImageView>(R.id.gravityHeaderImage3)!!.setOnClickListener {
            trackBeanClick(headerBean3)
            openPreview(3)
        }
    }

    /**
     * Converts the 1-based slot number to a list index: slot 3 opens the preview at index 2 of
     * beans.
     */
    private fun openPreview(position: Int) {
        val beanList = GravityBeanList()
        beanList.position = position - 1
        beanList.listData = beans as ArrayList<GravityBean>
        GravityPreviewActivity.launch(context, beanList)
    }

    private fun trackBeanClick(bean: GravityBean?) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(triggerEvent: InsertAdTriggerEvent) {
        // Falls back to 30 when there is no config or the field is null.
        val insertAdProbability = AdManager.getAdConfig()?.closedInsetScreensProbability ?: 30
        // Score falls in 0..99, so with probability 30 a score of 29 shows the ad and 30 does not,
        // about a 30% chance.
        val currentRandomScore = (Math.random() * 100).toInt()
        Tag.fallbackTag(
            StringDecoder.decode("") + currentRandomScore + StringDecoder.decode("") + insertAdProbability
        )
        if (currentRandomScore < insertAdProbability) {
            AdShowController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""), AdType.INSERT
            )
                .setShowWhenLoaded()
                .withAdContainer(AdContainer().apply {
                    // Qualified this refers to the header view, not the AdContainer being
                    // configured in apply.
                    setContainerView(this@GravityHeadView.container)
                })
                .build()
                .loadAd(hostFragment.requireActivity())
        }
    }

    fun setGravityHeaderImage1(headerBean1: GravityBean) {

        this.headerBean1 = headerBean1

        // The !! throws if the layout from initialize has not been inflated yet.
        val img1 = findViewCached<ImageView>(R.id.imgTag1)!!
        loadTagImage(img1, headerBean1.vipFeatures)
        val img1Content = findViewCached<ImageView>(R.id.gravityHeaderImage1)!!
        this.loadPreviewImage(headerBean1, img1Content)
    }

    fun setGravityHeaderImage2(headerBean2: GravityBean) {

        this.headerBean2 = headerBean2

        val img2 = findViewCached<ImageView>(R.id.imgTag2)!!
        loadTagImage(img2, headerBean2.vipFeatures)
        val img2Content = findViewCached<ImageView>(R.id.gravityHeaderImage2)!!
        this.loadPreviewImage(headerBean2, img2Content)
    }

    fun setGravityHeaderImage3(headerBean3: GravityBean) {

        this.headerBean3 = headerBean3

        val img3 = findViewCached<ImageView>(R.id.imgTag3)!!
        loadTagImage(img3, headerBean3.vipFeatures)

        val img3Content = findViewCached<ImageView>(R.id.gravityHeaderImage3)!!
        this.loadPreviewImage(headerBean3, img3Content)
    }

    /**
     * 初始化入口
     */
    fun initialize(container: ViewGroup, hostFragment: Fragment, beans: List<GravityBean>) {

        this.hostFragment = hostFragment
        this.container = container
        this.beans = beans

        // Inflated with a null root, so the explicit MATCH_PARENT size in addView sets its layout.
        val view = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.gravity_wallpaper_header, null)
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // 绑定点击事件
        bindClickListeners()
    }

    /**
     * Call this when the inflated views are replaced, or cached entries keep pointing at the old
     * views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only non-null lookups are cached, so a missing id is searched again on each call; the cast
     * to T is unchecked and fails at the caller if the type is wrong.
     */
    fun <T : View> findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }
}
