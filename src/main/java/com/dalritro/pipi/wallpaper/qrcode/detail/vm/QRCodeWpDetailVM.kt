/*
 * Renders a view into a bitmap, writes it as a PNG to a path built from the current bean, and
 * reports the outcome. download captures the view first, then shows a loading dialog on Main while
 * saveBitmap runs off the main thread. saveBitmap bridges an IO coroutine back into a suspend
 * result. A successful download is posted to resultLiveData and also decrements the module count.
 * bean must be set before any save, and the view-state and event-tracking members are independent
 * helpers around the same screen.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeLoadingDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.FilePathUtils
import unnamed.StringDecoder
import unnamed.WallPaperSaver

class QRCodeWpDetailVM : ViewModel(){

    /**
     * While true, reportOnce skips its event.
     */
    private var downloading:Boolean = false

    /**
     * Snapshot taken by saveViewState; restoreViewState does nothing while this is still null.
     */
    private var viewState: WallpaperQRContainerState?=null

    //事件通知
    data class SaveResult(
        val result :Boolean, val filePath:String = ""
    )

    /**
     * Written with postValue, so results can come from background threads; observers only receive
     * the latest value if several are posted quickly.
     */
    private val _resultLiveData = MutableLiveData<SaveResult>()
    val resultLiveData:LiveData<SaveResult>
        get() = _resultLiveData

    /**
     * buildFilePath asserts this is non-null, and the tracking methods use its id as sourceId (0
     * when absent).
     */
    var bean: QRCodeWpBean?=null

    /**
     * Only its presence matters here: it selects the element name in trackEventWithMedia.
     */
    var media : LocalMedia?=null


    //截屏获取Bitmap对象
    private fun captureView(view: View): Bitmap {
        // The size comes from the view's current width and height, so the view must already be
        // laid out; Bitmap.createBitmap throws for a zero dimension.
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Clearing to transparent keeps alpha in the PNG wherever the view draws nothing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        view.draw(canvas)
        return  bitmap
    }

    private fun postEmptyResult(){
        _resultLiveData.postValue(SaveResult(false, ""))
    }

    /**
     * Only the success path calls notifyModuleChanged; postEmptyResult leaves the count untouched.
     */
    private fun deliverResult(result:SaveResult){
        _resultLiveData.postValue(result)
        notifyModuleChanged()
    }


    //生成保存的路径
    private fun buildFilePath(context: Context, download:Boolean):String{
        // download selects buildQrCodePath, otherwise buildQrCodeFilePath, and both receive the
        // same bean.
        return if(download){
            WallPaperModuleHelper.buildQrCodePath(context, bean!!,StringDecoder.decode(""))
        }else{
            WallPaperModuleHelper.buildQrCodeFilePath(context, bean!!, StringDecoder.decode(""))
        }
    }

    /**
     * @param bitmap 需要保存的图片
     * @param download true 时写入文件后还要交给 WallPaperSaver 保存
     */
    private suspend fun saveBitmap(context: Context,
                                   bitmap: Bitmap,
                                   download:Boolean): SaveResult = suspendCoroutine { send ->
        var fos:FileOutputStream? = null
        // The caller stays suspended until one of the send.resume calls runs; in the download
        // branch that happens only when a WallPaperSaver callback fires.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Checked before buildFilePath, so the bean!! there cannot throw on this path.
                if(null == bean){
                    send.resume(SaveResult(false,""))
                    return@launch
                }
                val filePath = buildFilePath(context, download)
                FilePathUtils.prepare(FilePathUtils.resolve(filePath))
                if(filePath.isEmpty()){
                    send.resume(SaveResult(false, ""))
                    return@launch
                }
                val file = File(filePath)
                fos=FileOutputStream(file).also {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                }
                // A preview save ends here with the written path.
                if(!download){
                    send.resume(SaveResult(true, filePath))
                    return@launch
                }
                //下载时再交给 WallPaperSaver 保存
                val fileInputStream = FileInputStream(file)
                WallPaperSaver.saveImage(context, fileInputStream, filePath, object : WallPaperSaver.SaveCallback{
                    override fun onProgress(progress: Int, max: Int) {
                    }

                    override fun onComplete() {
                       send.resume(SaveResult(true, filePath))
                    }

                    override fun onError() {
                        send.resume(SaveResult(false, ""))
                    }
                })

            }catch (e:Exception){
                e.printStackTrace()
                send.resume(SaveResult(false, ""))
            }finally {
                // Runs when the launch body exits, including right after saveImage is called.
                fos?.close()
            }
        }
    }

    fun notifyModuleChanged(){
        WallPaperModuleHelper.decrementCount()
    }

    /**
     * Shows the dialog on Main, runs task on Default, and dismisses the dialog whether task
     * returns or throws; the exception is rethrown after dismissal.
     */
    suspend fun<T> withLoading(
        context:Context,
        showLoading: (Context) -> LoadingPopupView = { QRCodeLoadingDialog.createLoadingView(it) },
        task:suspend ()->T
    ):T = withContext(Dispatchers.Main){
        val progress = showLoading(context)
        try {
            val result = withContext(Dispatchers.Default){
                task()
            }
            progress.dismiss()
            result
        }catch (e:Exception){
            progress.dismiss()
            throw e
        }
    }

    /**
     * 判断是否需要展示广告
     */
    fun shouldShowInterstitial():Boolean{
        // Checks run in order: ads disabled → false; any of the three VIP types → false; source
        // 288 → true; otherwise show only while no wallpaper has been set.
        if(!AdManager.shouldShowAd()) return false
        if(AppSettings.hasType1Vip() || AppSettings.hasType2Vip() || AppSettings.hasPremiumVip()){
            return false
        }
        if(AppSettings.isSameSource(288)){
            return true
        }
        val moduleHelper = WallPaperModuleHelper
        return !moduleHelper.isWallpaperSet()
    }


    fun saveViewState(container: WallpaperQRContainer){
        viewState = container.getViewState()
    }

    fun trackEvent(pageName:String, elementName:String, clickArea:String){
        // With no bean the sourceId sent is "0".
        val id = bean?.id?:0
        val sourceID = id.toString()
        val dataJson = EventTracker.buildEventData(
            StringDecoder.decode(""), pageName, elementName, clickArea, sourceId = sourceID)
        EventTracker.track(StringDecoder.decode(""), dataJson)
    }

    fun trackEventWithMedia(clickArea:String, actionName:String){
        val elementName = StringDecoder.decode(if(media!=null) "" else "")
        val id = bean?.id?:0
        val sourceID = id.toString()
        val event =EventTracker.buildEventData(
            StringDecoder.decode(""), elementName, clickArea, actionName, sourceId = sourceID)
        EventTracker.track(StringDecoder.decode(""), event)
    }

    /**
     * The bitmap is taken synchronously before the coroutine starts, so it reflects the view at
     * the moment of the call.
     */
    fun download(view: View){
        val bitmap = captureView(view)
        viewModelScope.launch {
            val result = withLoading(view.context) {
                saveBitmap(view.context, bitmap, true)
            }
            if(result.result){
                deliverResult(result)
            }else{
                postEmptyResult()
            }
        }
    }

    fun reportOnce(){
        if(downloading) return
        trackEventWithMedia("", StringDecoder.decode(""))
    }

    fun restoreViewState(container: WallpaperQRContainer){
       viewState?.run { container.setViewState(this) }
    }

    /**
     * Skips WallPaperSaver, the loading dialog and resultLiveData; the caller gets the SaveResult
     * directly.
     */
    suspend fun captureAndSave(view: View):SaveResult{
        val bitmap = captureView(view)
        return saveBitmap(view.context, bitmap, false)
    }
}
