/*
 * Base activity for the wallpaper-making screens. It reads MakeWallpaperParameters from the intent
 * and gates the set-wallpaper button on usage counters and a size limit. It then downloads through
 * WallpaperDownloader, passing itself as the MakeCallbacks. Subclasses supply the type, size
 * limit, file prefix, page and event names, and loadDownloadedContent. The click handler depends
 * on wallpaperParameters, which readIntentParameters sets. startLoading hides the loading view and
 * hands off to the subclass, while onLoadFailed hides it and shows a toast.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.AppStorage
import unnamed.EventTracker2
import unnamed.MakeCallbacks
import unnamed.StorageHelper
import unnamed.StringDecoder
import unnamed.WallpaperDownloader

abstract class MakeBaseActivity : BaseActivity(), MakeCallbacks {
    /**
     * This is built during construction, so getWallpaperType and getDownloadDir run before any
     * subclass constructor body and must not depend on subclass fields.
     */
    private val downloader: WallpaperDownloader = WallpaperDownloader(getWallpaperType(), getDownloadDir(), this)

    /**
     * Both counters are read once, when the activity is constructed, with a default of 0, and they
     * are not refreshed while it lives.
     */
    val shareCount: Int = (AppStorage.prefs().getInt(StringDecoder.decode(""), 0))
    val freeCount: Int = (AppStorage.prefs().getInt(StringDecoder.decode(""), 0))
    /**
     * The JVM name keeps this getter from clashing with the explicit getWallpaperParameters()
     * below.
     */
    @get:JvmName("wallpaperParametersValue")
    var wallpaperParameters: MakeWallpaperParameters? = null

    /**
     * Types 1, 3 and 4 are limited by shareCount, type 0 by freeCount, and other types by neither.
     */
    private fun isRestrictedType(): Boolean {
        return (getWallpaperType() == 1 || getWallpaperType() == 3 || getWallpaperType() == 4)
    }
    override fun onStart() {
        super.onStart()
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(action = StringDecoder.decode(""), type = getEventName(),
            detail = StringDecoder.decode(""), pageName = getPageName()))
    }

    override fun setupListeners() {
        findViewById<View>(R.id.loadingView).findViewById<TextView>(R.id.loadingName).text = StringDecoder.decode("")

        findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // For example, type 3 with shareCount 50 is blocked, while 49 passes.
            if (isRestrictedType() && shareCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            if (getWallpaperType() == 0 && freeCount >= 50){
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(action = StringDecoder.decode(""), type = getEventName(),
                sourceName = StringDecoder.decode(""), detail = StringDecoder.decode(""), pageName = getPageName()))
            val fileSize = wallpaperParameters?.size!!
            // Only a size strictly greater than the limit is rejected, so a size equal to it still
            // downloads.
            if (fileSize > getMaxSizeBytes()) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The checks run in order, counters then size, and the download starts only after both
            // pass.
            startDownload()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(action = StringDecoder.decode(""), type = getEventName(),
                sourceName = StringDecoder.decode(""), detail = StringDecoder.decode("")))
            finish()
        }
        preparePlayer()
        setItemClickListener()
        saveWallpaper()
    }

    @Throws(IOException::class)
    override fun startLoading() {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(action = StringDecoder.decode(""), type = getEventName(),
            sourceName = StringDecoder.decode(""), detail = StringDecoder.decode(""), pageName = getPageName()))

        findViewById<View>(R.id.loadingView).visibility = View.GONE

        // An IOException from the subclass load propagates to the caller.
        loadDownloadedContent()
    }

    override fun onLoadFailed() {
        // The UI work is posted to the UI thread, whichever thread reports the failure.
        runOnUiThread {
            findViewById<View>(R.id.loadingView).visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun readIntentParameters() {
        // Storage is set up here with the application context, before startDownload builds a path
        // with StorageHelper.
        StorageHelper.setup(applicationContext)
        val serializableExtra = intent.getSerializableExtra(StringDecoder.decode(""))
        // A missing extra or one of another type leaves wallpaperParameters null.
        wallpaperParameters = when(serializableExtra){
            is MakeWallpaperParameters -> serializableExtra
            else -> null
        }
    }

    open fun startDownload() {
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        // The file name is the subclass prefix followed by the parameter name, so prefix "a_" and
        // name "x.mp4" give "a_x.mp4".
        val fileName = "${getFilePrefix()}${wallpaperParameters?.name}"
        val outputPath = StorageHelper.buildFilePath(getDownloadDir(), this@MakeBaseActivity, fileName)
        // The result comes back through the MakeCallbacks methods this activity implements.
        downloader.download(outputPath, wallpaperParameters)
    }

    @Throws(IOException::class)
    abstract fun loadDownloadedContent()

    abstract fun getMaxSizeBytes(): Long

    abstract fun getWallpaperType(): Int

    /**
     * The default directory can be overridden, and it serves both the downloader and the output
     * path in startDownload.
     */
    open fun getDownloadDir(): String = StringDecoder.decode("")

    abstract fun getFilePrefix(): String

    abstract fun getPageName(): String

    abstract fun getEventName(): String

    abstract fun getSourceName(): String

    fun getWallpaperParameters(): MakeWallpaperParameters? = wallpaperParameters

}
