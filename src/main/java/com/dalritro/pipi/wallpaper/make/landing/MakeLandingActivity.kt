/*
 * Previews a user-made landing wallpaper: a bitmap is read from the intent path and shown, and the
 * chosen element group is then drawn by a particle renderer on a GLSurfaceView over it. When
 * saveWallpaper writes the bitmap to the cache root, it asks the presenter for landing data.
 * onLandingLoaded fills the element list and downloads the first group, and each successful
 * download ends in revealOnUiThread, which stores the group in LandingCache and starts or restarts
 * the renderer. Tapping another list item downloads that group without animation, and a result for
 * request 400 persists the cached choice once the wallpaper is active.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.loadLanding
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import unnamed.BitmapUtils
import unnamed.DialogFactory
import unnamed.DownloadListener2
import unnamed.ElementDownloader
import unnamed.LandingCache
import unnamed.LandingFlowController
import unnamed.LandingListener
import unnamed.ParticleRenderer
import unnamed.StringDecoder
import unnamed.AppSettings

class MakeLandingActivity : MakeBaseActivity(), LandingListener {
    /**
     * Set only by onLandingLoaded; startDownload returns early while it is null, and
     * revealOnUiThread dereferences it with !!, so a reveal needs loaded data.
     */
    private var landingBean: LandingBean? = null
    private var presenter: HomePresenter = HomePresenter(this)
    private val elementAdapter = ElementGroupAdapter()
    /**
     * Null when loading from the intent path failed, which makes saveWallpaper and startDownload
     * return without acting.
     */
    private var previewBitmap: Bitmap? = null
    private val saveDirectory: String = WallPaperModuleHelper.getCacheRootPath()
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: ParticleRenderer? = null

    /**
     * Builds the view once and sets the GLES 2 context version, which GLSurfaceView requires
     * before setRenderer is called in setupRenderer.
     */
    private fun ensureGlSurfaceView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this)
            glSurfaceView?.setEGLContextClientVersion(2)
        }
    }

    /**
     * Called from the download listener, so all view work is posted to the main thread; the group
     * is read at the adapter's current position, which click handling updates before starting the
     * download.
     */
    private fun revealOnUiThread(doAnimate: Boolean) {
        runOnUiThread {
            LandingCache.setSourcePath(getWallpaperParameters()?.id + StringDecoder.decode(""))
            val group = landingBean!!.elementGroup[elementAdapter.currentPosition]
            LandingCache.setPreviewGroup(group)
            setupRenderer()
            if (doAnimate) {
                // Only the first reveal from onLandingLoaded fades the static preview out over
                // 1200 ms; reloads after a tap pass false.
                AnimationUtils.animateView(findViewCached(R.id.makeLandingImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }
            // The list hidden in setupListeners appears only after the first group has downloaded.
            findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
        }
    }

    /**
     * The first call creates the renderer, attaches it and adds the GL view to the container.
     * Later calls cycle pause and resume instead, because a GLSurfaceView accepts setRenderer only
     * once.
     */
    private fun setupRenderer() {
        if (renderer == null) {
            renderer = ParticleRenderer(this)
            glSurfaceView!!.setRenderer(renderer)
            findViewCached(R.id.makeLandingView)?.let { container ->
                (container as FrameLayout).addView(glSurfaceView)
            }
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /**
     * Both outcomes clear the pending event recorded here; success reveals the group and failure
     * only shows a toast, keeping the previous rendering.
     */
    private fun loadElementGroup(elementGroupBean: LandingElementGroupBean?, doAnimate: Boolean) {
        AppSettings.recordEvent(StringDecoder.decode(""), 1)
        ElementDownloader(10, object : DownloadListener2 {
            override fun onDownloadSucceeded(elementId: Int) {
                AppSettings.clearPendingEvent()
                revealOnUiThread(doAnimate)
            }

            override fun onDownloadFailed(elementId: Int) {
                AppSettings.clearPendingEvent()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).download(elementGroupBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or an inactive wallpaper, leave LandingCache unsaved and show no
        // dialog.
        if (requestCode == 400 && LandingCache.isWallpaperActive(this)) {
            LandingCache.saveSource()
            LandingCache.savePreviewGroup()
            DialogFactory.Builder(this)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName()))
                .show()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only hits are stored, so an id that is not yet in the layout is looked up again on every
     * later call.
     */
    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_landing
    }

    override fun getWallpaperType(): Int {
        return 4
    }

    override fun getPageTitle(): String {
        return StringDecoder.decode("")
    }

    override fun setupListeners() {
        super.setupListeners()
        (findViewCached(R.id.makeLandingImage) as ImageView).setImageBitmap(previewBitmap)
        // Uses !!, so the layout must contain the include view when listeners are set up.
        findViewCached(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE

        val recyclerView = findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        if (recyclerView != null) {
            // Horizontal list; it stays invisible until revealOnUiThread shows it.
            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
        ensureGlSurfaceView()
    }

    override fun setItemClickListener() {
        // Ignoring a tap on the selected item avoids downloading the same group again; the
        // position is updated before the download so the reveal reads the new one.
        elementAdapter.setOnItemClickListener { _, _, position ->
            if (elementAdapter.currentPosition != position) {
                elementAdapter.currentPosition = position
                loadElementGroup(
                    elementAdapter.data[position],
                    false
                )
            }
        }
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun getSourceName(): String {
        return StringDecoder.decode("")
    }

    /**
     * On a successful write, an event is recorded and landing data is requested, which leads to
     * onLandingLoaded; a failed write only shows a toast.
     */
    override fun saveWallpaper() {
        if (previewBitmap == null) return
        val fileName = getWallpaperParameters()?.id + StringDecoder.decode("")
        if (BitmapUtils.saveBitmap(previewBitmap!!, saveDirectory, fileName)) {
            AppSettings.recordEvent(StringDecoder.decode(""), 1)
            presenter.loadLanding()
        } else ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun loadDownloadedContent() {
        LandingCache.resetWallpaperPrefs(this)
        LandingFlowController.showSetSuccessDialog(this)
    }

    override fun getEventName(): String {
        return StringDecoder.decode("")
    }

    override fun getFilePrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getMaxSizeBytes(): Long {
        // 10485760 bytes is 10 × 1024 × 1024, i.e. 10 MiB.
        return 10485760L
    }

    override fun readIntentParameters() {
        super.readIntentParameters()
        // A null result only shows a toast; the activity keeps running with nothing to save or
        // download.
        previewBitmap = BitmapUtils.loadBitmap(this, getWallpaperParameters()?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        presenter.setLandingView(this)
    }

    override fun startDownload() {
        if (previewBitmap == null || landingBean == null) return
        // Points the parameters' path at the file name saveWallpaper uses before the base download
        // runs.
        getWallpaperParameters()?.path = saveDirectory + getWallpaperParameters()?.id + StringDecoder.decode("")
        super.startDownload()
    }

    /**
     * Marks the data as user-made and resets the selection to index 0 before binding the adapter;
     * elementGroup must have at least one entry, since index 0 is downloaded with the fade
     * animation.
     */
    override fun onLandingLoaded(bean: LandingBean) {
        landingBean = bean
        bean.userMake = true
        elementAdapter.currentPosition = 0
        elementAdapter.setNewData(bean.elementGroup)
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementAdapter
        AppSettings.clearPendingEvent()
        loadElementGroup(bean.elementGroup[0], true)
    }

    override fun onLoadFailed(errorType: Int) {
        AppSettings.clearPendingEvent()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    // Views already looked up by id
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
}
