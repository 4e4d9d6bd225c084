/*
 * Turns a GravityBean into two JSONObjects, a base object and a detail object, filled mostly with
 * decoded keys and fixed values. Only a few entries come from the bean: id, depth, fm, mb,
 * sourceType, imageGroup and xlist. A sourceType of 1 switches on the mask flags and makes the
 * bean's own xlist be used. Both builders catch every exception and return whatever was filled in
 * up to that point.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GravityJsonBuilder(val bean: GravityBean) {
    fun buildBaseJson(): JSONObject {
        val jsonObjectBase = JSONObject()
        try {
            jsonObjectBase.put(StringDecoder.decode(""), bean.id)
            jsonObjectBase.put(StringDecoder.decode(""), false)
            jsonObjectBase.put(StringDecoder.decode(""), false)
            jsonObjectBase.put(StringDecoder.decode(""), 9)
            jsonObjectBase.put(StringDecoder.decode(""), StringDecoder.decode(""))
            jsonObjectBase.put(StringDecoder.decode(""), 1)
            // A fixed long constant, not the current time.
            jsonObjectBase.put(StringDecoder.decode(""), 1653649935574L)
            // Depth thresholds: depth 3 sets both flags, depth 2 sets only the second one, and
            // depth 1 sets neither.
            jsonObjectBase.put(StringDecoder.decode(""), bean.depth >= 3)
            jsonObjectBase.put(StringDecoder.decode(""), bean.depth >= 2)
            jsonObjectBase.put(StringDecoder.decode(""), false)
            jsonObjectBase.put(StringDecoder.decode(""), false)
            jsonObjectBase.put(StringDecoder.decode(""), bean.id.toString() + StringDecoder.decode(""))
            jsonObjectBase.put(StringDecoder.decode(""), StringDecoder
.decode(""))
            jsonObjectBase.put(StringDecoder.decode(""), StringDecoder.decode(""))
            jsonObjectBase.put(StringDecoder.decode(""), false)
            jsonObjectBase.put(StringDecoder.decode(""), 0)
            // Runs last, so an exception thrown here leaves every earlier key in place.
            putMaskFlags(jsonObjectBase)
        } catch (e: Exception) {
            // Any exception stops the filling, and the partly filled object is still returned.
            e.printStackTrace()
        }

        return jsonObjectBase
    }


    /**
     * Sets a flag for each of the first three image groups that has a mask URL.
     */
    @Throws(JSONException::class)
    private fun putMaskFlags(jsonObjectBase: JSONObject) {
        // For any other sourceType, no mask flags are written at all.
        if (bean.sourceType == 1) {
            // A null imageGroup throws here, and buildBaseJson catches the exception; only indices
            // 0 to 2 are looked at, and later groups are skipped.
            for (i in 0 until bean.imageGroup!!.size) {
                val group = bean.imageGroup?.get(i)
                if (i == 0) {
                    if (!TextUtils.isEmpty(group?.maskUrl)) {
                        jsonObjectBase.put(StringDecoder.decode(""), true)
                    }
                } else if (i == 1) {
                    if (!TextUtils.isEmpty(group?.maskUrl)) {
                        jsonObjectBase.put(StringDecoder.decode(""), true)
                    }
                } else if (i == 2) {
                    // Same test as the two branches above, written as an early continue.
                    if (TextUtils.isEmpty(group?.maskUrl)) {
                        continue
                    }
                    jsonObjectBase.put(StringDecoder.decode(""), true)
                }
            }
        }
    }

    fun buildDetailJson(): JSONObject {
        val jsonObjectDetail = JSONObject()
        try {
            jsonObjectDetail.put(StringDecoder.decode(""), StringDecoder.decode(""))
            jsonObjectDetail.put(StringDecoder.decode(""), bean.depth)
            jsonObjectDetail.put(StringDecoder.decode(""), "")
            jsonObjectDetail.put(StringDecoder.decode(""), "")
            jsonObjectDetail.put(StringDecoder.decode(""), "")
            jsonObjectDetail.put(StringDecoder.decode(""), StringDecoder.decode(""))
            jsonObjectDetail.put(StringDecoder.decode(""), bean.fm)
            jsonObjectDetail.put(StringDecoder.decode(""), bean.mb)
            jsonObjectDetail.put(
                StringDecoder.decode(""),
                bean.sourceType == 1
            )
            jsonObjectDetail.put(StringDecoder.decode(""), true)
            jsonObjectDetail.put(StringDecoder.decode(""), "")
            jsonObjectDetail.put(StringDecoder.decode(""), 1)
            // For sourceType 1, the text of xlist.toString() must parse as a JSON array. If it
            // does not, the JSONException is caught and this key is missing.
            if (bean.sourceType == 1) {
                jsonObjectDetail.put(
                    StringDecoder.decode(""),
                    JSONArray(bean.xlist.toString())
                )
            } else {
                jsonObjectDetail.put(
                    StringDecoder.decode(""),
                    JSONArray(getDefaultXlistJson())
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObjectDetail
    }

    /**
     * Fallback array text used when sourceType is not 1.
     */
    private fun getDefaultXlistJson(): String {
        return StringDecoder.decode("")
    }
}
