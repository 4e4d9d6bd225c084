/*
 * Shares a webpage message through the WeChat Open SDK. Each share builds a WXWebpageObject
 * message with a fixed title and description, a 150×150 PNG thumbnail made from the app icon and a
 * timestamped transaction id, then sends it to chat or timeline. The API object is created from
 * the application context on first use and reused for every later share.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringDecoder

object ShareManager {

    private val SHARE_TITLE = StringDecoder.decrypt("")
    private val SHARE_DESCRIPTION = StringDecoder.decrypt("")

    /**
     * Encodes the bitmap as PNG, where the quality of 100 is ignored because PNG is lossless. The
     * bitmap is optionally recycled once encoded. The bytes are taken out before the stream is
     * closed, and a close failure is only logged.
     */
    private fun compressBitmap(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bitmap.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first shares still create a single API
     * instance.
     */
    private val api by lazy {
        WXAPIFactory.createWXAPI(
            MainApplication.getCurrentApplication(),
            StringDecoder.decrypt(""),
            false
        )
    }

    /**
     * For a prefix "p" at millisecond 123 this gives "p123", and a null prefix gives "123"; two
     * requests in the same millisecond get the same id.
     */
    private fun createTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis().toString()
        }
    }

    /**
     * shareType 0微信聊天页面 1微信朋友圈
     */
    fun shareWebpage(context: Context, shareType: Int = 0) {
        val webPage = WXWebpageObject()
        webPage.webpageUrl = ""
        val msg = WXMediaMessage(webPage)
        msg.title = SHARE_TITLE
        msg.description = SHARE_DESCRIPTION
        val bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        // The thumbnail is forced to 150×150 whatever the icon's aspect ratio. The source is
        // recycled here, and the scaled copy is recycled inside compressBitmap.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        bmp.recycle()
        msg.thumbData = compressBitmap(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = createTransaction(StringDecoder.decrypt(""))
        req.message = msg
        // Any shareType other than 0 or 1 falls back to the chat scene.
        req.scene = when (shareType) {
            0 -> SendMessageToWX.Req.WXSceneSession
            1 -> SendMessageToWX.Req.WXSceneTimeline
            else -> SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }

}
