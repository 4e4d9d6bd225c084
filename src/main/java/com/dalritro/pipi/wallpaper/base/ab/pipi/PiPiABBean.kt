/*
 * Holds one A/B test record that Gson fills; abValue reads a decoded key from configData.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

@Keep
class PiPiABBean{

    /**
     * Re-parses configData on each read; non-JSON text throws JSONException.
     */
    val abValue: String
        get() = JSONObject(configData).optString(StringDecoder.decode(""), "")
    
    var id = 0

    var prdSeries = 0

    var status = 0

    /**
     * AB实验唯一标识
     */
    var code = ""

    /**
     * value形式为JSON字符串表示，该接口返回是key:value的kv形式
     */
    var configData = ""

    /**
     * 描述
     */
    var desc = ""

    var prdId = ""

}
