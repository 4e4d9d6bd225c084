/*
 * Lets the user turn a picture into an animated magic wallpaper. The picture passed in is loaded
 * and shown, then `saveWallpaper` writes it to the clip cache and asks the home presenter for
 * magic data. That data comes back through `setMagicBean`, which starts the layer download. When
 * the download succeeds, a GLSurfaceView with the renderer and element view replaces the still
 * picture. EventBus registration in `readIntentParameters` is paired with unregistration in
 * `onDestroy`, and `onActivityResult` shows the setup dialog once the wallpaper chooser returns.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.loadMagic
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.DownloadListener2
import unnamed.ElementView
import unnamed.InsertAdTriggerEvent
import unnamed.MagicImageDownloader
import unnamed.MagicItemCallback
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.Prefs
import unnamed.StringDecoder
import unnamed.WallpaperStateHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 制作魔法壁纸
 */
class MakeMagicActivity : MakeBaseActivity(), MagicItemCallback, DownloadListener2 {


    /**
     * Cache folder that the saved picture goes into; `startDownload` points the wallpaper path at
     * the same folder and id.
     */
    private val wallpaperDir = WallPaperModuleHelper.getCacheClipPath()
    private var homePresenter = HomePresenter(this)
    private var magicPresenter = MagicImageDownloader(this)
    /**
     * Holds the picture read from the intent path; `saveWallpaper` and `startDownload` do nothing
     * while it is null.
     */
    private var bitmap: Bitmap? = null


    /**
     * Filled by `setMagicBean`; the GL setup, element view and success dialog all dereference it
     * with `!!`.
     */
    private var magicBean: MagicBean? = null

    private var glSurfaceView: GLSurfaceView? = null
    private var elementView: ElementView? = null
    private var glRenderer: MagicRenderer? = null


    override fun getWallpaperType(): Int {
        return 3
    }

    override fun readIntentParameters() {
        super.readIntentParameters()
        // A failed load leaves `bitmap` null; the toast tells the user, and the later save and
        // download steps skip their work.
        bitmap = Prefs.loadBitmap(this, getWallpaperParameters()?.path)
        if (bitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        // This registration makes `onMessageEvent` receive insert-ad events until `onDestroy`
        // unregisters.
        EventBus.getDefault().register(this)
        homePresenter.setMagicView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(bitmap)
    }

    override fun startDownload() {
        if (bitmap == null || magicBean == null) {
            return
        }
        // Repoints the shared parameters at the cached copy named by id, so the base download uses
        // the file `saveWallpaper` wrote.
        if (getWallpaperParameters() != null) {
            getWallpaperParameters()!!.path =
                (wallpaperDir + getWallpaperParameters()?.id + StringDecoder.decode(""))
        }
        super.startDownload()
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun getFilePrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getDownloadDir(): String {
        return StringDecoder.decode("")
    }

    override fun getSourceName(): String {
        return StringDecoder.decode("")
    }

    override fun getEventName(): String {
        return StringDecoder.decode("")
    }

    override fun getMaxSizeBytes(): Long {
        // 10 × 1024 × 1024 = 10,485,760 bytes, which is 10 MiB.
        return 10L * 1024 * 1024
    }

    override fun saveWallpaper() {
        if (bitmap == null) {
            return
        }
        // The file name is the wallpaper id plus a decoded suffix, in the same folder as
        // `wallpaperDir`.
        val saveBitmap: Boolean = Prefs.saveBitmap(
            bitmap!!, wallpaperDir,
            getWallpaperParameters()?.id + StringDecoder.decode("")
        )
        if (saveBitmap) {
            AppSettings.recordEvent(StringDecoder.decode(""), 1)
            // The magic data is requested only after the picture is stored; the result comes back
            // through `setMagicBean`.
            homePresenter.loadMagic()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun setMagicBean(bean: MagicBean?) {
        this.magicBean = bean
        if (magicBean != null) {
            // Flags the bean as user-made before the downloader receives it.
            magicBean!!.userMake = true
        }
        // Starts the layer download; its result arrives through `onDownloadSucceeded` or
        // `onDownloadFailed`.
        magicPresenter.load(magicBean!!)
    }

    override fun onDownloadSucceeded(layerCount: Int) {
        // The download callbacks may arrive off the main thread, and views can only be built on
        // the UI thread.
        runOnUiThread {
            setupGlView()
        }
    }

    override fun onDownloadFailed(errorCode: Int) {
        runOnUiThread {
            AppSettings.loadCachedConfig()
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }

    }

    override fun onMagicLoadFailed(errorCode: Int) {
        AppSettings.loadCachedConfig()
        ToastUtils.showShort(StringDecoder.decode(""))
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InsertAdTriggerEvent) {
        // Falls back to 30 when no ad config is loaded. `Math.random()*100` truncates to 0..99, so
        // with 30 the values 0..29 show the ad, a 30% chance.
        val probability = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        val generatedNumber = (Math.random() * 100).toInt()
        Tag.printDefault(
            StringDecoder.decode("") + generatedNumber + StringDecoder.decode("") + probability
        )
        if (generatedNumber < probability) {
            // `setBypassLimit` is applied, and the ad is drawn into the `flLoadDetailAd2`
            // container.
            AdShowController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            )
                .setBypassLimit()
                .withAdContainer(AdContainer().apply { attach(findViewById<RelativeLayout>(R.id.flLoadDetailAd2)) })
                .build()
                .loadAd(this)
        }
    }

    override fun loadDownloadedContent() {
        // Marks setup as pending so that `onActivityResult` knows, on return, to show the setup
        // dialog.
        WallpaperStateHelper.markPending(this)
        MagicWallpaperLauncher.showSuccessDialog(this, magicBean!!)
    }


    private fun initElementView() {
        // The null guard builds the element view only once, even if `setupGlView` runs again.
        if (elementView == null) {
            findViewById<View>(R.id.makeMagicInclude).findViewById<ImageView>(R.id.labelVip)
                .setVisibility(View.INVISIBLE)
            elementView = ElementView(
                findViewById<View>(R.id.makeMagicInclude),
                magicBean!!.elementGroup, glSurfaceView!!
            )
            elementView!!.show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView() {
        AppSettings.loadCachedConfig()
        // Records the material number of the first element group under the wallpaper id; an empty
        // group list would throw here.
        WallpaperStateHelper.recordMaterial(
            "" + getWallpaperParameters()?.id + StringDecoder.decode(""),
            magicBean!!.elementGroup[0].materialNo!!
        )
        this.glSurfaceView = GLSurfaceView(this)
        // The context must ask for OpenGL ES 2 before `setRenderer` is called, which starts the GL
        // thread.
        glSurfaceView?.setEGLContextClientVersion(2)
        glRenderer = MagicRenderer(this)
        glSurfaceView?.setRenderer(glRenderer)
        val rlMakeMagicView: FrameLayout = findViewById<FrameLayout>(R.id.makeMagicView)
        // `removeView` does nothing for a view that is not in the layout; `addView` then inserts
        // the new surface.
        rlMakeMagicView.removeView(glSurfaceView)
        rlMakeMagicView.addView(glSurfaceView!!)

        // 触摸事件转交到 GL 线程由渲染器处理
        glSurfaceView!!.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            if (motionEvent!!.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE) {
                // The coordinates are copied first because Android may recycle the MotionEvent
                // after the listener returns, before the queued block runs on the GL thread.
                val x = motionEvent.x
                val y = motionEvent.y
                glSurfaceView!!.queueEvent {
                    glRenderer?.onTouch(
                        x,
                        y
                    )
                }
                // Returning true for down, move and up consumes the gesture, so the later events
                // keep arriving; other actions fall through as unhandled.
                return@setOnTouchListener true
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                glSurfaceView!!.queueEvent { glRenderer?.onTouchUp() }
                return@setOnTouchListener true
            }
            false
        }
        initElementView()
        // Fades out the still picture over 1200 ms so the live GL view underneath shows.
        AnimationUtils.animateState(
            findViewById<ImageView>(R.id.makeMagicImage),
            AnimationUtils.AnimationState.STATE_HIDDEN, 1200
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 300 is the only one handled here; the dialog shows only if
        // `loadDownloadedContent` left setup pending.
        if (requestCode == 300) {
            if (WallpaperStateHelper.isPendingSetup(this)) {
                // The state is cleared before the dialog opens, so a later result cannot show the
                // dialog a second time.
                WallpaperStateHelper.resetState()
                DialogFactory.Builder(this)
                    .cancelable(false)
                    .addDialog(
                        MakeWallpaperSetUpDialog(
                            this,
                            SetUpDialogType.success, null,
                            getPageName()
                        )
                    )
                    .show()
            }
        }
    }


}
