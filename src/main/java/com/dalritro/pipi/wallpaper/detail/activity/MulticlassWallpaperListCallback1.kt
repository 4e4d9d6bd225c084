/*
 * Turns a successful JSON response into a list of WallPaperBean and hands it to the callback given
 * at construction. The list is read from one string field of the response and parsed with Gson's
 * list type. A null response or a failure produces no call.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.HttpCallbacks
import unnamed.StringDecoder

class MulticlassWallpaperListCallback1(onLoaded: (ArrayList<WallPaperBean>) -> Unit) : HttpCallbacks.JsonCallback {
    private val onLoaded = onLoaded
    override fun onSuccess(json: JSONObject?) {
        json?.also {
            val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                it.optString(StringDecoder.decode("")),
                GsonUtils.getListType(WallPaperBean::class.java)
            )
            onLoaded.invoke(list)
        }
    }

    /**
     * Failures are dropped, so the caller is never told about them.
     */
    override fun onFailure(json: JSONObject?) = Unit
}
