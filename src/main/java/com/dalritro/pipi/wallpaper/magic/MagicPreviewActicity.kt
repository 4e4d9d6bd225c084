/*
 * Reads a MagicBean from the Intent, shows its preview picture and hands itself to a
 * MagicImageDownloader for the bean. The set-wallpaper button starts disabled. onDownloadSucceeded
 * runs showPreview, which hides the loading view, enables the button and adds a GLSurfaceView
 * drawn by a MagicRenderer. onDownloadFailed only hides the loading view and leaves the button
 * off. As in the landing preview, the category stays in the shared Launcher's field rather than in
 * the Intent.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.DownloadListener2
import unnamed.ImageLoader2
import unnamed.MagicImageDownloader
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.PageTagHelper

/** Downloads a magic effect, previews it under the finger and sets it through [MagicWallpaperLauncher]. */
class MagicPreviewActicity : BaseActivity(), DownloadListener2 {

    companion object {
        private const val KEY_MAGIC_BEAN = "magic_bean"

        val launcher = Launcher()

        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) =
            launcher.launch(context, bean, category, pageTag)

        fun launchWithDefaults(context: Context, magicBean: MagicBean, from: PageTag) =
            launcher.launch(context, magicBean, null, from)
    }

    /** Opens the preview and keeps the category it was opened from for the trackers. */
    class Launcher {
        private var category: CategoryBean? = null

        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) {
            this.category = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            intent.putExtra(KEY_MAGIC_BEAN, bean)
            PageTagHelper.putPageTag(intent, pageTag)
            // NEW_TASK is required when the context is not an Activity, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun getCategory(): CategoryBean? = category
    }

    private lateinit var magicBean: MagicBean
    private var glSurfaceView: GLSurfaceView? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initView() {
        // Throws if the extra is missing; opening through Launcher puts it in.
        magicBean = intent.getSerializableExtra(KEY_MAGIC_BEAN) as MagicBean
        ImageLoader2.with(this).load(magicBean.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
        findViewById<View>(R.id.magicSetWallpaper).apply {
            isEnabled = false
            setOnClickListener {
                MagicWallpaperLauncher.setWallpaper(this@MagicPreviewActicity, magicBean, this@MagicPreviewActicity.findViewById(R.id.magicPreviewAdContainer))
            }
        }
        MagicImageDownloader(this).load(magicBean)
    }

    override fun onDownloadSucceeded(id: Int) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so the callback may
        // come from either. A finishing activity skips adding the GL view.
        runOnUiThread { if (!isFinishing) showPreview() }
    }

    override fun onDownloadFailed(id: Int) {
        runOnUiThread { findViewById<View>(R.id.magicPreviewLoading).visibility = View.GONE }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showPreview() {
        findViewById<View>(R.id.magicPreviewLoading).visibility = View.GONE
        findViewById<View>(R.id.magicSetWallpaper).isEnabled = true
        val view = GLSurfaceView(this)
        // GLSurfaceView needs the ES 2 client version set before setRenderer is called.
        view.setEGLContextClientVersion(2)
        val glRenderer = MagicRenderer(applicationContext)
        view.setRenderer(glRenderer)
        // 触摸事件转交到 GL 线程由渲染器处理
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // Coordinates are copied here on the UI thread, because the MotionEvent may be
                    // recycled before the GL thread runs the queued block.
                    val x = event.x
                    val y = event.y
                    view.queueEvent { glRenderer.onTouch(x, y) }
                }
                MotionEvent.ACTION_UP -> view.queueEvent { glRenderer.onTouchUp() }
            }
            // Returning true consumes ACTION_DOWN, without which no MOVE or UP would follow.
            true
        }
        findViewById<FrameLayout>(R.id.magicPreviewView).addView(view)
        glSurfaceView = view
    }

    override fun onResume() {
        super.onResume()
        // glSurfaceView is null until showPreview, so these calls do nothing before the download
        // ends. Afterwards they pause and resume the GL thread along with the activity.
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        glSurfaceView?.onPause()
        super.onPause()
    }
}
