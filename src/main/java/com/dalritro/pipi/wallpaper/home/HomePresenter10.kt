/*
 * Turns a JSON response into a HomeDayRecommendBean by parsing one string field with Gson, then
 * hands it to callback. The callback is skipped when the JSON or the parsed bean is null.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import org.json.JSONObject
import unnamed.Consumer2
import unnamed.HttpCallbacks
import unnamed.StringDecoder

class HomePresenter10(
    val callback: Consumer2<HomeDayRecommendBean>,
): HttpCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        val bean=json?.let {
            GsonUtils.fromJson(it.optString(StringDecoder.decodeString("XFBNUA==")), HomeDayRecommendBean::class.java)
        }
        if (bean != null) {
            callback.call(bean)
        }
    }
    /**
     * A failed request produces no callback, so the consumer never hears of it.
     */
    override fun onFailure(json: JSONObject?) {
    }
}
