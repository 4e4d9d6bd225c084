/*
 * Parses one string field of a successful JSON response into a WallPaperBean list with Gson and
 * passes it to the constructor's callback. A null response skips the callback. onFailure ignores
 * errors, so callers receive a result only on success and must not wait for one otherwise.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.HttpCallbacks
import unnamed.StringDecoder

class MulticlassWallpaperListCallback2(onLoaded: (ArrayList<WallPaperBean>) -> Unit) : HttpCallbacks.JsonCallback {
    private val onLoaded = onLoaded
    override fun onSuccess(json: JSONObject?) {
        json?.also {
            // optString gives an empty string rather than null when the field is absent.
            val ret = json.optString(StringDecoder.decode(""))
            val result = GsonUtils.fromJson<java.util.ArrayList<WallPaperBean>>(
                ret,
                GsonUtils.getListType(WallPaperBean::class.java)
            )
            onLoaded.invoke(result)
        }
    }

    override fun onFailure(json: JSONObject?) = Unit
}
