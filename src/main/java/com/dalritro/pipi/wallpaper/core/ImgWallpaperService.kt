/*
 * Shows an image chosen by the user as a live wallpaper. applyWallpaper stores the chosen
 * WallPaperBean as JSON through SPUtils. If this service is already the active wallpaper, it sends
 * the service an intent carrying a marker extra; otherwise it opens the system picker with
 * REQUEST_CODE. onStartCommand checks for that marker and asks the current engine to redraw.
 * onSurfaceCreated and redraw both reread the stored bean, scale the image to cover the screen and
 * draw it at the origin, and redraw then posts RefreshEvent4.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import org.greenrobot.eventbus.EventBus

import unnamed.ForegroundAdTracker
import unnamed.RefreshEvent4
import unnamed.StringDecoder

class ImgWallpaperService : WallpaperService() {

    /**
     * Holds only the most recently created engine, so an intent that arrives before any engine
     * exists is ignored.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        engine = WallpaperEngine()
        return engine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            if (engine != null && TextUtils.equals(
                    intent.getStringExtra(StringDecoder.decode("")),
                    StringDecoder.decode("")
                )
            ) {
                engine?.redraw()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {

        /**
         * Scales the stored image to cover the whole screen and trims the horizontal overflow
         * evenly from both sides. Returns null when there is no stored bean, when the file does
         * not exist or when any exception is thrown, and callers then skip drawing.
         */
        private fun loadScaledBitmap(): Bitmap? {
            try {
                val wallpaper = WallpaperRepository.readWallpaper() ?: return null
                // Type 0 treats the path as a file path and type 1 as a content URI resolved by
                // UriUtils. A missing field counts as type 0, and any other type maps to a file
                // that does not exist.
                val file: File = when (wallpaper.localPathBean?.type ?: 0) {
                    0 -> File(wallpaper.localPathBean?.path ?: "")
                    1 -> UriUtils.uri2File(Uri.parse(wallpaper.localPathBean?.path ?: ""))
                    else -> File("")
                }
                if (!file.exists()) return null

                val bitmap = BitmapFactory.decodeFile(file.path)
                val width = bitmap.width
                val height = bitmap.height
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()
                val widthF = screenWidth.toFloat()
                var scaleF = widthF / width
                var xF = 0f
                val heightF = screenHeight.toFloat()
                val scaleH = heightF / height
                // Keeps the larger scale so that both dimensions reach the screen. On a 1080x1920
                // screen, a 1000x2000 image gives 1.08 against 0.96, so it uses 1.08 with no
                // offset. A 2000x1000 image gives 0.54 against 1.92, so it uses 1.92, and xF =
                // (3840 - 1080) / 2 = 1380.
                if (scaleF > scaleH) {
                    xF = 0f
                } else {
                    scaleF = scaleH
                    xF = (width * scaleF - widthF) / 2
                }
                val matrix = Matrix()
                matrix.postScale(scaleF, scaleF)
                matrix.postTranslate(xF, 0f)
                // createBitmap drops the translation: crop the overflow off both sides of the source instead
                val cropX = (xF / scaleF).toInt()
                return Bitmap.createBitmap(
                    bitmap, cropX, 0, bitmap.width - 2 * cropX, bitmap.height, matrix, true
                )
            } catch (e: Exception) {
                return null
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) return
            // Draws once when the surface appears; after that, the surface is only repainted when
            // redraw runs.
            val bitmap = loadScaledBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * Posts RefreshEvent4 only after a successful draw, because a null bitmap returns early.
         */
        fun redraw() {
            if (surfaceHolder == null) return
            val bitmap = loadScaledBitmap() ?: return
            val lockCanvas = surfaceHolder.lockCanvas()
            lockCanvas.drawBitmap(bitmap, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(lockCanvas)
            EventBus.getDefault().post(RefreshEvent4())
        }
    }

    companion object WallpaperRepository {
        const val REQUEST_CODE = 100

        /**
         * Turns a parse failure into null, which loadScaledBitmap treats as nothing to draw.
         */
        private fun readWallpaper(): WallPaperBean? {
            return try {
                GsonUtils.fromJson(
                    SPUtils.getInstance().getString(StringDecoder.decode("")),
                    WallPaperBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * The extra key and value here must match the ones onStartCommand compares, or the redraw
         * is never triggered.
         */
        private fun launchService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startService(intent)
        }

        /**
         * Must use the same preference key as readWallpaper so that the service reads back what
         * was saved.
         */
        private fun saveWallpaper(wallpaper: WallPaperBean) {
            SPUtils.getInstance().put(
                StringDecoder.decode(""),
                GsonUtils.toJson(wallpaper)
            )
        }

        /**
         * Saves first, so that both a redraw in the running service and a fresh engine created
         * after the picker load the new image.
         */
        fun applyWallpaper(activity: Activity, wallpaper: WallPaperBean) {
            saveWallpaper(wallpaper)
            if (isWallpaperActive(activity)) {
                launchService(activity)
            } else {
                // The extra holds this service's ComponentName so the picker offers it; the result
                // returns to the activity under REQUEST_CODE.
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(
                    StringDecoder.decode(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                ForegroundAdTracker.requestSkip()
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        /**
         * Returns true only when the current live wallpaper matches this class name and this app's
         * package, both compared ignoring case. A null context or a null WallpaperInfo gives
         * false.
         */
        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                val wallpaperInfo: WallpaperInfo? = wallpaperManager.wallpaperInfo
                if (wallpaperInfo != null && context != null
                    && ImgWallpaperService::class.java.name.equals(
                        wallpaperInfo.serviceName,
                        true
                    )
                    && context.packageName.equals(
                        wallpaperInfo.packageName,
                        true
                    )
                ) {
                    return true
                }
            }
            return false
        }
    }
}
