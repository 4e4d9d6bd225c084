/*
 * Holds one exposure: three values fixed at construction, and three optional ones that stay empty
 * strings until their setters run.
 */
package unnamed

import org.json.JSONObject

/** 一条壁纸曝光记录 */
class ExposureRecord(private val wallpaperId: String, private val typeCode: String, private val page: String) {
    private var categoryId = ""
    private var userGroup = ""
    private var channelGroup = ""

    fun setCategoryId(value: String) { categoryId = value }
    fun setUserGroup(value: String) { userGroup = value }
    fun setChannelGroup(value: String) { channelGroup = value }

    /**
     * Builds a new JSONObject on each call with all six keys, so unset optional fields appear as
     * empty strings rather than being absent.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("wallpaperId", wallpaperId)
        .put("typeCode", typeCode)
        .put("page", page)
        .put("categoryId", categoryId)
        .put("userGroup", userGroup)
        .put("channelGroup", channelGroup)
}
